/*
 * Shows a short toast with the given text; Java calls it statically.
 */
package com.jalnotor.eternal.android.tools

import android.content.Context
import android.widget.Toast

object UIHelper {

    @JvmStatic
    fun toast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
