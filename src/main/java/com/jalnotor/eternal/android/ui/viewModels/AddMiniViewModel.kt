package com.jalnotor.eternal.android.ui.viewModels

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.util.Log
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.palette.graphics.Palette
import com.jalnotor.eternal.android.models.DataContainer
import com.jalnotor.eternal.android.models.PaintColor
import com.jalnotor.eternal.android.ui.activities.EternalActivity
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.Tasks

class AddMiniViewModel(): EternalViewModel() {

    fun addPaint(paintColor: PaintColor) {
        Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, {
            DataContainer.database.paintDao().insert(paintColor)
        })
    }

    fun getAllPaintColors(): LiveData<List<PaintColor>> {
        return DataContainer.database.paintDao().getAll()
    }

    /**
     * The palette pass runs inside the observer, so suggestions are emitted again each time the
     * paint list changes. current must be a GlideBitmapDrawable, or the cast throws.
     */
    fun searchForSuggestedColors(lifecycleOwner: LifecycleOwner, current: Drawable): LiveData<List<PaintColor>> {
        val listo = MutableLiveData<List<PaintColor>>()
        DataContainer.database.paintDao().getAll().observe(lifecycleOwner, Observer {
            listAllColors ->
            // Get the colours
            Palette.from((current as GlideBitmapDrawable).bitmap).generate {
                palette ->
                val listSwatches = mutableListOf<Palette.Swatch>()

                // Only the vibrant and muted swatches are compared. Either may be absent, leaving
                // zero, one or two swatches.
                if (palette!!.vibrantSwatch != null) {
                    listSwatches.add(palette.vibrantSwatch!!)
                }
                if (palette.mutedSwatch != null) {
                    listSwatches.add(palette.mutedSwatch!!)
                }

                // Matching runs off the main thread. The result comes back on the main thread, so
                // listo.value can be set directly.
                Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, {
                    getSuggestedColors(listSwatches, listAllColors)
                }).continueWith(TaskExecutors.MAIN_THREAD, {
                    val result = it.result!!
                    Log.d(EternalActivity.TAG, "Close colors: ${result.size}")

                    val builder = StringBuilder()
                    result.let {
                        listPaint ->
                        for (paint in result) {
                            builder.append(paint.name)
                            builder.append("\n")
                        }
                        Log.d(EternalActivity.TAG, "Colors: ${builder.toString()}")
                        listo.value = result
                    }
                })
            }
        })

        return listo
    }

    /**
     * Keeps paints within a Lab distance of 15 of any swatch, each paint once.
     */
    fun getSuggestedColors(listSwatches: List<Palette.Swatch>, listColors: List<PaintColor>): List<PaintColor> {
        // Iterate through every colour and compare their distance
        val emptyList = mutableListOf<PaintColor>()
        var previousComparison: Double = 0.0
        val vDouble = DoubleArray(3)
        val lDouble = DoubleArray(3)

        val t1 = System.currentTimeMillis()

        for (swatch in listSwatches) {
            val vibrantColor = swatch.rgb

            for (paint in listColors) {
                // Paints whose colour equals either of these strings, ignoring case, are never
                // suggested.
                if (paint.color!!.equals("#f6f6f6", ignoreCase = true) || paint.color!!.equals("#000000", ignoreCase = true))
                    continue

                val colorComparison = compareTwoColors(
                    vibrantColor,
                    Color.parseColor(paint.color),
                    vDouble,
                    lDouble
                )

                Log.d(EternalActivity.TAG, "${paint.name} - Color distance: $colorComparison")

                if (colorComparison < 15 && emptyList.contains(paint).not()) {
                    // previousComparison holds the distance of the paint at the front, so a match
                    // no farther than it goes to the front. For example, matches at 8, 5 then 9
                    // give 5, 8, 9.
                    if (emptyList.isEmpty() || (colorComparison > previousComparison).not()) {
                        // Ajoute en début de liste
                        emptyList.add(0, paint)
                        previousComparison = colorComparison
                    } else {
                        // Ajoute à la fin de liste
                        emptyList.add(paint)
                    }
                }
            }
        }

        return emptyList
    }

    /**
     * Both buffers are overwritten on every call and reused across the loop. A caller must not
     * share them between threads.
     */
    private fun compareTwoColors(vibrantColor: Int, paintColor: Int, vDouble: DoubleArray, lDouble: DoubleArray): Double {
        ColorUtils.colorToLAB(vibrantColor, vDouble)
        ColorUtils.colorToLAB(paintColor, lDouble)

        return ColorUtils.distanceEuclidean(vDouble, lDouble)
    }
}
