/*
 * Callback contract for reporting that one Mini was chosen.
 */
package com.jalnotor.eternal.android.interfaces

import com.jalnotor.eternal.android.models.Mini

interface IMiniSelected {
    fun onMiniSelected(mini: Mini)
}
