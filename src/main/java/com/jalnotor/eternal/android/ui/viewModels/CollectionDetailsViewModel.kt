package com.jalnotor.eternal.android.ui.viewModels

import android.os.AsyncTask
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.jalnotor.eternal.android.models.DataContainer
import com.jalnotor.eternal.android.models.Mini
import com.jalnotor.eternal.android.models.MiniCollection
import com.google.android.gms.tasks.Tasks

class CollectionDetailsViewModel(): EternalViewModel() {

    /**
     * Emits only once both the collection and its minis have loaded. A null collection emits
     * nothing.
     */
    fun getCollectionById(lifecycleOwner: LifecycleOwner, id: String): LiveData<MiniCollection> {
        val data = MutableLiveData<MiniCollection>()
        var minis: LiveData<List<Mini>>? = null

        DataContainer.database.miniCollectionDao().getCollectionById(id).observe(lifecycleOwner, Observer {
            if (it != null) {
                // Each change to the collection replaces the minis query of the previous row, so
                // only the latest row is posted.
                minis?.removeObservers(lifecycleOwner)
                minis = DataContainer.database.miniDao().getMinisByIds(it.listMiniIds)
                minis!!.observe(lifecycleOwner, Observer {
                        listMinis ->
                    it.listMinis = listMinis.toMutableList()
                    data.value = it
                })
            }
        })

        return data
    }

    fun deleteCollection(collection: MiniCollection) {
        Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, {
            DataContainer.database.miniCollectionDao().delete(collection)
        })
    }

    /**
     * Both removals change the passed collection in place on the calling thread, so the shown
     * list is already shorter; only the update that stores it runs on a pool thread.
     */
    fun deleteMiniFromCollection(collection: MiniCollection, mini: Mini) {
        collection.listMiniIds.remove(mini.id)
        collection.listMinis.remove(mini)

        Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, {
            DataContainer.database.miniCollectionDao().update(collection)
        })
    }
}
