/*
 * Builds a string of that length from random picks among 62 letters and digits; zero or negative
 * gives "".
 */
package com.jalnotor.eternal.android.tools

import kotlin.random.Random

object RandomExtension {

    private const val CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

    /**
     * Random letters and digits.
     */
    fun generateRandomString(length: Int): String {
        return (1..length).map { CHARACTERS[Random.nextInt(CHARACTERS.length)] }.joinToString("")
    }
}
