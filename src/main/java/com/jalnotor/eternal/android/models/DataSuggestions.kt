/*
 * Holds the distinct, non-empty game and army names found among stored minis.
 */
package com.jalnotor.eternal.android.models

class DataSuggestions(val listGameNames: List<String>,
                      val listArmyNames: List<String>)
