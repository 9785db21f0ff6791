/*
 * Room reads and writes for collections. The full list and single lookups come back as LiveData,
 * which emits again when the table changes. getAllSync returns the same list as a plain blocking
 * call.
 */
package com.jalnotor.eternal.android.models.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.jalnotor.eternal.android.models.MiniCollection

@Dao
interface MiniCollectionDao {

    /**
     * Names sort descending, so a collection named Z comes before one named A.
     */
    @Query("SELECT * FROM minicollection ORDER BY name DESC")
    fun getAll(): LiveData<List<MiniCollection>>

    @Query("SELECT * FROM minicollection ORDER BY name DESC")
    fun getAllSync(): List<MiniCollection>

    @Query("SELECT * FROM minicollection WHERE id=:id")
    fun getCollectionById(id: String): LiveData<MiniCollection>

    /**
     * With REPLACE, inserting a collection whose primary key already exists overwrites that row
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(collection: MiniCollection)

    @Update
    fun update(collection: MiniCollection)

    @Delete
    fun delete(collection: MiniCollection)

}
