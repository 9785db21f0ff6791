/*
 * Room access to paint colors, with lists sorted by name ascending. The full list and single
 * lookups are LiveData, while getPaintsByIds blocks and returns a plain list.
 */
package com.jalnotor.eternal.android.models.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.jalnotor.eternal.android.models.PaintColor

@Dao
interface PaintDao {

    @Query("SELECT * FROM paintcolor ORDER BY name")
    fun getAll(): LiveData<List<PaintColor>>

    @Query("SELECT * FROM paintcolor WHERE id=:id")
    fun getPaintById(id: String): LiveData<PaintColor>

    /**
     * This read runs synchronously, so Room rejects it on the main thread unless the database
     * allows main-thread queries.
     */
    @Query("SELECT * FROM paintcolor WHERE id IN (:listIds) ORDER BY name")
    fun getPaintsByIds(listIds: List<String>): List<PaintColor>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(paintColor: PaintColor)

    @Update
    fun update(paintColor: PaintColor)

    @Delete
    fun delete(paintColor: PaintColor)

}
