/*
 * Room entity for a named paint with a colour code, keyed by a random UUID. Equality, hashing and
 * ordering use only the name, so two rows with different ids but equal names count as equal.
 */
package com.jalnotor.eternal.android.models

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.util.Locale
import java.util.UUID

@Entity
class PaintColor: Comparable<PaintColor> {
    companion object {
        val METAL_KEY = "metal"
        val GOLD_KEY = "gold"
        val SHADE_KEY = "shade"
        val GEMSTONE_KEY = "gemstone"
        private val GLAZE_KEY = "glaze"
        /**
         * Matches metal, gold and glaze as suffixes, but shade and gemstone anywhere in the name:
         * "Dark Shade Ink" counts, while "Metallic Blue" does not. A null name throws.
         */
        fun isMetallic(name: String?): Boolean {
            val lowercaseName = name!!.lowercase(Locale.US)
            return (lowercaseName.endsWith(METAL_KEY)
                    || lowercaseName.endsWith(GOLD_KEY)
                    || lowercaseName.endsWith(GLAZE_KEY)
                    || lowercaseName.contains(SHADE_KEY)
                    || lowercaseName.contains(GEMSTONE_KEY))
        }
    }

    @PrimaryKey
    @NonNull
    var id = UUID.randomUUID().toString()

    var name: String? = null
    var color: String? = null

    constructor() {}
    constructor(name: String, code: String) {
        this.name = name
        color = code
    }

    fun isMetallic(): Boolean {
        return isMetallic(name)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as PaintColor

        return if (name != null) name == other.name else other.name == null
    }

    override fun hashCode(): Int {
        // Must agree with equals, which compares by name
        return if (name != null) name.hashCode() else 0
    }

    override fun compareTo(other: PaintColor): Int {
        // Throws when either name is null; ordering is case-sensitive, so "Zinc" sorts before
        // "azure".
        return name!!.compareTo(other.name!!)
    }
}
