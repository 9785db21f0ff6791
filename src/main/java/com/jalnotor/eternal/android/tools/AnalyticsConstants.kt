/*
 * Fixed screen and event names for analytics. Activities return one of the screen names from
 * getScreenName, and the event name labels adding a paint.
 */
package com.jalnotor.eternal.android.tools

object AnalyticsConstants {

    const val SCREEN_HOME = "SCREEN_HOME"
    const val SCREEN_ADD_MINI = "SCREEN_ADD_MINI"
    const val SCREEN_COLLECTION_DETAILS = "SCREEN_COLLECTION_DETAILS"
    const val SCREEN_MINI_DETAILS = "SCREEN_MINI_DETAILS"
    const val SCREEN_ABOUT = "SCREEN_ABOUT"
    const val SCREEN_PHOTO_VIEWER = "SCREEN_PHOTO_VIEWEVR"
    const val SCREEN_COLLECTIONS = "SCREEN_COLLECTIONS"
    const val SCREEN_ADD_COLLECTION = "SCREEN_ADD_COLLECTION"
    const val SCREEN_MY_MINIS = "SCREEN_MY_MINIS"
    const val SCREEN_PAINTS = "SCREEN_PAINTS"

    const val EVENT_ADD_PAINT = "EVENT_ADD_PAINT"
}
