package com.jalnotor.eternal.android.ui.viewModels

import android.os.AsyncTask
import androidx.lifecycle.LiveData
import com.jalnotor.eternal.android.models.DataContainer
import com.jalnotor.eternal.android.models.PaintColor
import com.google.android.gms.tasks.Tasks

class PaintsViewModel : EternalViewModel() {

    /**
     * This method returns the complete list of all PaintColors present in the database
     *
     * @return A LiveData that will be loaded with the complete list of PaintColor
     */
    val paintColors: LiveData<List<PaintColor>>
        get() {
            // Each read asks the DAO again for a LiveData.
            return DataContainer.database.paintDao().getAll()
        }

    /**
     * Insert a PaintColor into Database
     *
     * @param paintColor The PaintColor to add
     */
    fun addPaint(paintColor: PaintColor) {
        // Runs off the main thread. The caller gets no completion result.
        Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, { DataContainer.database.paintDao().insert(paintColor) })
    }

    /**
     * Delete a PaintColor from the Database
     *
     * @param color The PaintColor to delete
     */
    fun deletePaint(color: PaintColor) {
        // Runs off the main thread. The caller gets no completion result.
        Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, { DataContainer.database.paintDao().delete(color) })
    }
}
