/*
 * Room type converters that store a list of string ids in one column as a JSON array using Gson,
 * and parse it back. Null maps to null in both directions.
 */
package com.jalnotor.eternal.android.models.dao

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StringDaoConverter {

    @TypeConverter
    fun fromListIds(listIds: ArrayList<String>?): String? {
        if(listIds == null) return null
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the List<String> element type that erasure would
        // otherwise drop.
        val type = object : TypeToken<List<String>>() {}.type
        return gson.toJson(listIds, type)
    }

    @TypeConverter
    fun toListIds(json: String?): ArrayList<String>? {
        if(json == null) return null
        val gson = Gson()
        val type = object : TypeToken<List<String>>() {}.type
        return gson.fromJson<ArrayList<String>>(json, type)
    }
}
