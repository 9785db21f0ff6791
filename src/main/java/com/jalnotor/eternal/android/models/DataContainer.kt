/*
 * Holds the process-wide Room database and derives autocomplete suggestions from the stored minis.
 * init must run before getDataSuggestions, because database is lateinit and reading it earlier
 * throws. The suggestions are built on a background pool thread, then posted to a LiveData on the
 * main thread.
 */
package com.jalnotor.eternal.android.models

import android.content.Context
import android.os.AsyncTask

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.Room

import com.jalnotor.eternal.android.models.dao.AppDatabase
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.Tasks

import java.util.concurrent.Callable

object DataContainer {
    lateinit var database: AppDatabase

    fun init(context: Context) {
        database = Room.databaseBuilder(
                context,
                AppDatabase::class.java, "eternal-minis-database").build()
    }

    fun getDataSuggestions(context: Context): LiveData<DataSuggestions> {
        val data: MutableLiveData<DataSuggestions> = MutableLiveData()

        Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, Callable<DataSuggestions> {
            val list = database.miniDao().getAllSync()
            // Sets drop repeated names, so two minis in game "X" give one entry; the order of the
            // resulting lists is unspecified.
            val listGameNames = HashSet<String>()
            val listArmyNames = HashSet<String>()
            for (mini in list) {
                val gameName = mini.gameName
                // Null and empty names are skipped.
                if (!gameName.isNullOrEmpty()) {
                    listGameNames.add(gameName)
                }
                val armyName = mini.armyName
                if (!armyName.isNullOrEmpty()) {
                    listArmyNames.add(armyName)
                }
            }
            DataSuggestions(listGameNames.toList(), listArmyNames.toList())
        }).continueWith(TaskExecutors.MAIN_THREAD, Continuation<DataSuggestions, Void?> { task ->
            data.value = task.result
            null
        })

        return data
    }
}
