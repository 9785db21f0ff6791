/*
 * A Glide bitmap transformation that shrinks a bitmap until its longer side equals size, keeping
 * the aspect ratio. A bitmap whose sides are both under size is returned as it is. The outWidth
 * and outHeight that Glide requests are ignored. When a scaled copy is made, the source bitmap is
 * recycled.
 */
package com.jalnotor.eternal.android.ui.views

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

class ResizeTransform : BitmapTransformation {

    private var size = MAX_SIZE

    constructor(context: Context) : super(context) {}

    constructor(context: Context, size: Int) : super(context) {
        this.size = size
    }

    override fun transform(pool: BitmapPool, source: Bitmap?, outWidth: Int, outHeight: Int): Bitmap? {
        if (source == null) {
            return null
        }

        // This overwrites the field, so a size above MAX_SIZE passed to the constructor acts as
        // 1280.
        size = Math.min(size, MAX_SIZE)

        var width = source.width
        var height = source.height

        // Scale the longer side down to size, keeping the aspect ratio
        if (width < size && height < size) {
            return source
        } else if (width > height) {
            // For example, 2560x1440 with size 1280 gives factor 0.5 and a result of 1280x720.
            val factor = size.toDouble() / width
            width = size
            height = (height * factor).toInt()
        } else {
            // Square and portrait bitmaps land here, e.g. 1000x2000 gives factor 0.64 and a result
            // of 640x1280.
            val factor = size.toDouble() / height
            height = size
            width = (width * factor).toInt()
        }

        val resized: Bitmap

        // For example, 1280x900 gives factor 1.0, so the source is returned and no copy is made.
        if (source.width == width && source.height == height) {
            resized = source
        } else {
            resized = Bitmap.createScaledBitmap(source, width, height, true)
            // The source cannot be used after this.
            source.recycle()
        }

        return resized
    }

    /**
     * The id is only the class name, so instances with different sizes give Glide the same key.
     */
    override fun getId(): String {
        return javaClass.name
    }

    companion object {

        private var MAX_SIZE = 1280
    }
}
