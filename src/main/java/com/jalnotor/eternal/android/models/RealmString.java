/*
 * Holds a single private name string, with no accessors or constructor.
 */
package com.jalnotor.eternal.android.models;

public class RealmString {
    private String name;
}
