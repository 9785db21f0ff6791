/*
 * Reads a whole file from the app's assets into a String in one pass.
 */
package com.jalnotor.eternal.android.tools

import android.content.Context
import java.nio.charset.Charset

object FileUtils {

    fun getStringFromAssets(context: Context, path: String): String {
        val inputStream = context.assets.open(path)
        val buffer = inputStream.readBytes()
        // Bytes are decoded with the platform default charset, so the asset must be stored in that
        // encoding.
        val charset = Charset.defaultCharset()
        val jsonString = String(buffer, charset)
        inputStream.close()
        return jsonString
    }

}
