package com.jalnotor.eternal.android.tools

import android.graphics.Color

object ColorUtils {

    /**
     * The same colour with red, green and blue scaled by factor; alpha is kept.
     */
    fun darker(color: Int, factor: Float): Int {
        return Color.argb(Color.alpha(color),
                (Color.red(color) * factor).toInt().coerceIn(0, 255),
                (Color.green(color) * factor).toInt().coerceIn(0, 255),
                (Color.blue(color) * factor).toInt().coerceIn(0, 255))
    }
}
