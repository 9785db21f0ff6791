/*
 * Hands the collections screen the DAO's LiveData of all stored collections directly, with no
 * caching or change in the view model.
 */
package com.jalnotor.eternal.android.ui.viewModels

import androidx.lifecycle.LiveData
import com.jalnotor.eternal.android.models.DataContainer
import com.jalnotor.eternal.android.models.MiniCollection

/**
 * Expose the collections list
 */
class CollectionsViewModel() : EternalViewModel() {

    /**
     * Get all the minicollection.
     */
    fun getCollections(): LiveData<List<MiniCollection>> {
        return DataContainer.database.miniCollectionDao().getAll()
    }
}
