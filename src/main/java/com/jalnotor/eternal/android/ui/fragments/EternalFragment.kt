/*
 * Gives fragments their host as an EternalActivity and forwards analytics events to it, skipping
 * them while detached.
 */
package com.jalnotor.eternal.android.ui.fragments

import androidx.fragment.app.Fragment
import com.jalnotor.eternal.android.ui.activities.EternalActivity

abstract class EternalFragment : Fragment() {

    fun getParentActivity() = activity as EternalActivity?

    fun sendEvent(event: String) {
        getParentActivity()?.sendEvent(event)
    }
}
