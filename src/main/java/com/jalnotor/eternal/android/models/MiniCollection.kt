/*
 * Room entity naming a group of minis: their ids persist in one column via StringDaoConverter,
 * while the Mini objects in listMinis are ignored by Room and start empty.
 */
package com.jalnotor.eternal.android.models

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.jalnotor.eternal.android.models.dao.StringDaoConverter

import java.util.UUID

@Entity
class MiniCollection {
    @PrimaryKey
    @NonNull
    var id = UUID.randomUUID().toString()

    var name: String? = null

    @TypeConverters(StringDaoConverter::class)
    var listMiniIds = ArrayList<String>()

    var createdAt = System.currentTimeMillis()
    var imageMiniId: String? = null

    @Ignore
    var listMinis: MutableList<Mini> = ArrayList()
}
