package com.jalnotor.eternal.android.ui.viewModels

import android.os.AsyncTask
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalnotor.eternal.android.models.DataContainer
import com.jalnotor.eternal.android.models.Mini
import com.jalnotor.eternal.android.models.PaintColor
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Base for the mini screens. The paint color cache lives per instance, so it lasts as long as the
 * ViewModel does.
 */
abstract class EternalViewModel : ViewModel() {

    /**
     * The PaintColors already loaded for the mini. Once filled, it is returned as is by [loadMiniPaintColors].
     */
    var listMiniPaintColors: MutableList<PaintColor> = mutableListOf()

    /**
     * Returns a Mini linked to the passed id
     *
     * @param id The id of the Mini to get
     * @return A LiveData that will be loaded with the mini
     */
    fun getMini(id: String): LiveData<Mini> {
        return DataContainer.database.miniDao().getMiniById(id)
    }

    /**
     * Decodes the Base64 primary image of the mini and stores the result in its photo data.
     * Nothing is loaded when the mini has no primary image.
     *
     * @param mini The Mini to get Image
     * @return A LiveData that will be loaded with the decoded data
     */
    fun loadImageMini(mini: Mini): LiveData<ByteArray> {
        val liveData = MutableLiveData<ByteArray>()
        // When there is no primary image, the returned LiveData never receives a value.
        if (!mini.primaryImage.isNullOrEmpty()) {
            Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, {
                val data = Base64.decode(mini.primaryImage, Base64.DEFAULT)
                // The decoded bytes are also written into the passed mini, from a background
                // thread.
                mini.photoData = data // Set decoded result as ByteArray
                return@call data
            }).addOnCompleteListener { task -> liveData.postValue(task.result) }
        }
        return liveData
    }

    /**
     * Load all paints selected for this Mini
     *
     * @param mini The Mini to get the linked PaintColors
     * @return A LiveData will be loaded with the results of the search
     */
    fun loadMiniPaintColors(mini: Mini): LiveData<List<PaintColor>> {
        val listLiveData = MutableLiveData<List<PaintColor>>()
        // The cache is not keyed by mini. Colors loaded for the first mini are returned for any
        // mini passed later. An empty cache counts as not loaded, so it queries again.
        if (listMiniPaintColors.isEmpty()) {
            // When no ids are stored, nothing is posted and the cache stays empty.
            if (!mini.listPaintColorsAsString.isNullOrEmpty()) {
                Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, {
                    val gson = Gson()
                    // The anonymous TypeToken subclass keeps List<String> at runtime, so Gson can
                    // build the list.
                    val listType = object : TypeToken<List<String>>() {

                    }.type
                    // The stored field is a JSON array of paint ids, such as ["a","b"].
                    val listIdStrings = gson.fromJson<MutableList<String>>(mini.listPaintColorsAsString, listType)
                    val dao = DataContainer.database.paintDao()
                    return@call dao.getPaintsByIds(listIdStrings)
                }).addOnCompleteListener { task ->
                    listMiniPaintColors = task.result!!.toMutableList()
                    listLiveData.postValue(task.result)
                }
            }
        } else {
            // The colors are already loaded, they are published from a background task
            Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, {
                listLiveData.postValue(listMiniPaintColors)
                return@call listMiniPaintColors
            })
        }
        return listLiveData
    }
}
