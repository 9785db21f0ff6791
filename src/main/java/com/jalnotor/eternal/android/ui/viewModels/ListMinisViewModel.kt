package com.jalnotor.eternal.android.ui.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.jalnotor.eternal.android.models.DataContainer
import com.jalnotor.eternal.android.models.Mini

class ListMinisViewModel : ViewModel() {

    /**
     * Returns the complete list of minis present in the database
     *
     * @return A LiveData that will be filled with the complete list of minis
     */
    val listMinis: LiveData<List<Mini>>
        get() {
            // Each read of this property asks the DAO again instead of reusing an earlier
            // LiveData.
            return DataContainer.database.miniDao().getAll()
        }

}
