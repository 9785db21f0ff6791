/*
 * Declares callbacks for picking a PaintColor or requesting a new colour.
 */
package com.jalnotor.eternal.android.interfaces;

import com.jalnotor.eternal.android.models.PaintColor;

public interface IColorListener {
    void onColorPicked(PaintColor paintColor);

    void onColorCreationRequested();
}
