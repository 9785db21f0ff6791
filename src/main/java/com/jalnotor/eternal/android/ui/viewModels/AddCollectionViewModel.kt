/*
 * Gives the add-collection screen one stored collection as observable LiveData and writes a
 * collection on a pool thread, so saving never blocks the caller.
 */
package com.jalnotor.eternal.android.ui.viewModels

import android.os.AsyncTask
import androidx.lifecycle.LiveData
import com.jalnotor.eternal.android.models.DataContainer
import com.jalnotor.eternal.android.models.MiniCollection
import com.google.android.gms.tasks.Tasks

class AddCollectionViewModel(): EternalViewModel() {
    fun getCollectionById(id: String): LiveData<MiniCollection> {
        return DataContainer.database.miniCollectionDao().getCollectionById(id)
    }

    fun saveCollection(collection: MiniCollection) {
        // The returned Task is dropped, so the caller gets no completion signal.
        Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, {
            DataContainer.database.miniCollectionDao().insert(collection)
        })
    }

}
