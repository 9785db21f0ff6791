/*
 * Creates the shared database once at process start, so later DataContainer calls can use it.
 */
package com.jalnotor.eternal.android

import android.app.Application

import com.jalnotor.eternal.android.models.DataContainer

class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        DataContainer.init(this)
    }
}
