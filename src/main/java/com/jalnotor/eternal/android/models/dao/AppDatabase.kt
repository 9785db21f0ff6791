/*
 * Room database at schema version 1 with three entity tables, minis, paint colors and collections,
 * handing out one DAO for each.
 */
package com.jalnotor.eternal.android.models.dao

import androidx.room.Database
import androidx.room.RoomDatabase
import com.jalnotor.eternal.android.models.Mini
import com.jalnotor.eternal.android.models.MiniCollection
import com.jalnotor.eternal.android.models.PaintColor

@Database(entities = [(Mini::class), (PaintColor::class), (MiniCollection::class)], version = 1)
abstract class AppDatabase: RoomDatabase() {

    abstract fun miniDao(): MiniDao
    abstract fun paintDao(): PaintDao
    abstract fun miniCollectionDao(): MiniCollectionDao
}
