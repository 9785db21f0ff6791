package com.jalnotor.eternal.android.ui.viewModels

import android.os.AsyncTask
import com.jalnotor.eternal.android.models.DataContainer
import com.jalnotor.eternal.android.models.Mini
import com.jalnotor.eternal.android.models.MiniCollection
import com.google.android.gms.tasks.Tasks

class MiniDetailsViewModel : EternalViewModel() {

    /**
     * This is read only after the task started by init has finished. An earlier read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listCollections: List<MiniCollection>
        private set

    fun init() {
        Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, {
            listCollections = DataContainer.database.miniCollectionDao().getAllSync()
        })
    }

    /**
     * Delete a mini
     *
     * @param selectedMini The mini to delete
     */
    fun deleteMini(selectedMini: Mini) {
        // This runs on the caller's thread, unlike the other writes here.
        DataContainer.database.miniDao().delete(selectedMini)
    }

    /**
     * Add a mini to a collection
     * @param mini The mini to add
     * @param collection The Collection where the mini will be added
     */
    fun addMiniToCollection(mini: Mini, collection: MiniCollection) {
        // The collection is updated in the database from a background task
        Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, {
            // The passed collection is changed in memory before the update, so callers holding it
            // see the new id.
            collection.listMiniIds.add(mini.id)
            DataContainer.database.miniCollectionDao().update(collection)
        })
    }
}
