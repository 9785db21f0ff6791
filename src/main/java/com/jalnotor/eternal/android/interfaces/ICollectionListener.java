/*
 * Declares the callback invoked when a user clicks a MiniCollection.
 */
package com.jalnotor.eternal.android.interfaces;

import com.jalnotor.eternal.android.models.MiniCollection;

public interface ICollectionListener {
    void onCollectionClick(MiniCollection collection);
}
