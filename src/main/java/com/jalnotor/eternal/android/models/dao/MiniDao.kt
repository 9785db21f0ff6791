/*
 * Room access to minis, with each read offered either as LiveData that re-emits on table changes
 * or as a blocking sync call. Lists sort newest postDate first.
 */
package com.jalnotor.eternal.android.models.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.jalnotor.eternal.android.models.Mini

@Dao
interface MiniDao {

    @Query("SELECT * FROM mini ORDER BY postDate DESC")
    fun getAll(): LiveData<List<Mini>>

    @Query("SELECT * FROM mini ORDER BY postDate DESC")
    fun getAllSync(): List<Mini>

    @Query("SELECT * FROM mini WHERE id=:id")
    fun getMiniById(id: String): LiveData<Mini>

    @Query("SELECT * FROM mini WHERE id=:id")
    fun getMiniByIdSync(id: String): Mini

    /**
     * Room binds one parameter per element of listIds, and the matches keep the same newest-first
     * order as getAll.
     */
    @Query("SELECT * FROM mini WHERE id IN (:listIds) ORDER BY postDate DESC")
    fun getMinisByIds(listIds: List<String>): LiveData<List<Mini>>

    /**
     * REPLACE makes insert act as an upsert: an existing row with the same primary key is
     * overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(mini: Mini)

    @Update
    fun update(mini: Mini)

    @Delete
    fun delete(mini: Mini)

}
