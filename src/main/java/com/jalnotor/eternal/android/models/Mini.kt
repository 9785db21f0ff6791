/*
 * Room entity for one painted miniature, keyed by a random UUID string assigned at construction;
 * postDate records construction time in milliseconds.
 */
package com.jalnotor.eternal.android.models

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import java.util.UUID

@Entity
class Mini {
    @PrimaryKey
    @NonNull
    var id = UUID.randomUUID().toString()

    // Data
    var name: String? = null
    var description: String? = null

    // Paints
    var listPaintColorsAsString: String? = null

    // Time
    var postDate = System.currentTimeMillis()

    // Army specifics
    var gameName: String? = null
    var armyName: String? = null

    // Images
    var primaryImage: String? = null

    /**
     * Not stored as a column; held only in memory.
     */
    @Ignore
    var photoData: ByteArray? = null

    var wip = false
    var likesCount = 0

    var isLikedByUser = false

    var deleted = false
}
