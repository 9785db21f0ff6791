/*
 * Callback contract for reporting a long press on one Mini.
 */
package com.jalnotor.eternal.android.interfaces

import com.jalnotor.eternal.android.models.Mini

interface IMiniLongClickListener {
    fun onMiniLongClick(mini: Mini)
}
