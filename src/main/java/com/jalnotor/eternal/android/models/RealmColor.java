/*
 * Holds a name, colour string, custom flag, and a random UUID id.
 */
package com.jalnotor.eternal.android.models;

import java.util.UUID;

public class RealmColor {

    private String name;
    private String color;

    private boolean isCustom = false;

    private String id = UUID.randomUUID().toString();
}
