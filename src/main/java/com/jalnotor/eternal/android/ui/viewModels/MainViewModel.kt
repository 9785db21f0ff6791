/*
 * Parses a JSON array of paint colors with Gson on a background thread pool and inserts each color
 * into the paint table, returning before the work finishes.
 */
package com.jalnotor.eternal.android.ui.viewModels

import android.os.AsyncTask
import androidx.lifecycle.ViewModel
import com.jalnotor.eternal.android.models.DataContainer
import com.jalnotor.eternal.android.models.PaintColor
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MainViewModel : ViewModel() {

    fun loadPaintColorsFromJson(json: String) {
        Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, {

            val gson = Gson()
            // The anonymous TypeToken subclass keeps the generic element type that Gson needs.
            val listType = object : TypeToken<List<PaintColor>>() {

            }.type
            val listNewColors = gson.fromJson<MutableList<PaintColor>>(json, listType)
            for (newPaint in listNewColors) {
                DataContainer.database.paintDao().insert(newPaint)
            }
        })
    }
}
