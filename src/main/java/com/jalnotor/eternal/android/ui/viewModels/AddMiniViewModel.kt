/*
 * Finds paints that look like a picture, and stores paints. searchForSuggestedColors observes all
 * stored paints, takes the vibrant and muted swatches of the drawable with Palette, passes them to
 * getSuggestedColors on a pool thread and posts the list back on the main thread.
 * getSuggestedColors ranks paints by CIE Lab distance through compareTwoColors. Writes run on the
 * same pool executor and are not awaited.
 */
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
import com.jalnotor.eternal.android.ui.activities.AddMiniActivity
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
     * Every emission of the paint table starts a new Palette pass and match, so the returned
     * LiveData can receive several lists; current must be a GlideBitmapDrawable or the cast throws
     * ClassCastException.
     */
    fun searchForSuggestedColors(lifecycleOwner: LifecycleOwner, current: Drawable): LiveData<List<PaintColor>> {
        val suggestedColors = MutableLiveData<List<PaintColor>>()
        DataContainer.database.paintDao().getAll().observe(lifecycleOwner, Observer {
            listAllColors ->
            // Get the colours
            Palette.from((current as GlideBitmapDrawable).bitmap).generate {
                palette ->
                val listSwatches = mutableListOf<Palette.Swatch>()

                // Either swatch can be missing, so zero to two swatches are matched; with none,
                // the suggestion list is empty.
                if (palette!!.vibrantSwatch != null) {
                    listSwatches.add(palette.vibrantSwatch!!)
                }
                if (palette.mutedSwatch != null) {
                    listSwatches.add(palette.mutedSwatch!!)
                }

                // Matching runs off the main thread. The result comes back on the main thread, so
                // suggestedColors.value can be set directly.
                Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, {
                    getSuggestedColors(listSwatches, listAllColors)
                }).continueWith(TaskExecutors.MAIN_THREAD, {
                    val result = it.result!!
                    Log.d(EternalActivity.TAG, "Close colors: ${result.size}")

                    // The builder only feeds the debug log of paint names; the posted value is the
                    // unchanged result.
                    val builder = StringBuilder()
                    result.let {
                        listPaint ->
                        for (paint in result) {
                            builder.append(paint.name)
                            builder.append("\n")
                        }
                        Log.d(EternalActivity.TAG, "Colors: ${builder.toString()}")
                        suggestedColors.value = result
                    }
                })
            }
        })

        return suggestedColors
    }

    fun getSuggestedColors(listSwatches: List<Palette.Swatch>, listColors: List<PaintColor>): List<PaintColor> {
        // Iterate through every colour and compare their distance
        val listSuggestions = mutableListOf<PaintColor>()
        // Shared by all swatches and only ever lowered, so it holds the smallest distance accepted
        // so far.
        var previousComparison: Double = 0.0
        val swatchLab = DoubleArray(3)
        val paintLab = DoubleArray(3)

        for (swatch in listSwatches) {
            val swatchColor = swatch.rgb

            for (paint in listColors) {
                // Paints with exactly these two hex values are never suggested; case is ignored,
                // and a null color throws from !!.
                if (paint.color!!.equals("#f6f6f6", ignoreCase = true) || paint.color!!.equals("#000000", ignoreCase = true))
                    continue

                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // which fails the matching task.
                val colorComparison = compareTwoColors(
                    swatchColor,
                    Color.parseColor(paint.color),
                    swatchLab,
                    paintLab
                )

                Log.d(EternalActivity.TAG, "${paint.name} - Color distance: $colorComparison")

                // The threshold is exclusive, and contains relies on PaintColor equality, so a
                // paint already taken for an earlier swatch keeps its first position.
                if (colorComparison < AddMiniActivity.COLOR_SUGGESTION_TRESHOLD && listSuggestions.contains(paint).not()) {
                    // previousComparison holds the distance of the paint at the front, so a match
                    // no farther than it goes to the front. For example, matches at 8, 5 then 9
                    // give 5, 8, 9.
                    if (listSuggestions.isEmpty() || (colorComparison > previousComparison).not()) {
                        // Ajoute en début de liste
                        listSuggestions.add(0, paint)
                        previousComparison = colorComparison
                    } else {
                        // Ajoute à la fin de liste
                        listSuggestions.add(paint)
                    }
                }
            }
        }

        return listSuggestions
    }

    /**
     * Overwrites the caller's scratch arrays with the Lab values of both colours, so
     * getSuggestedColors allocates them once; identical colours give a distance of 0.
     */
    private fun compareTwoColors(swatchColor: Int, paintColor: Int, swatchLab: DoubleArray, paintLab: DoubleArray): Double {
        ColorUtils.colorToLAB(swatchColor, swatchLab)
        ColorUtils.colorToLAB(paintColor, paintLab)

        return ColorUtils.distanceEuclidean(swatchLab, paintLab)
    }
}
