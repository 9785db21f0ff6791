/*
 * A full-screen viewer for one Mini's photo, identified by an id in the launching intent. The view
 * model's getMini LiveData drives it: a null value closes the activity, and a value becomes
 * selectedMini and starts displayPhoto. displayPhoto observes the image source from loadImageMini,
 * and Glide decodes it into a bitmap that goes to the PhotoView and to Palette. The palette's dark
 * muted colour then tints the root background and the status bar.
 */
package com.jalnotor.eternal.android.ui.activities

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.palette.graphics.Palette

import com.jalnotor.eternal.android.R
import com.jalnotor.eternal.android.models.Mini
import com.jalnotor.eternal.android.tools.AnalyticsConstants
import com.jalnotor.eternal.android.tools.ColorUtils
import com.jalnotor.eternal.android.ui.viewModels.PhotoViewerViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.github.chrisbanes.photoview.PhotoView

class PhotoViewerActivity : EternalActivity() {

    private val viewModel: PhotoViewerViewModel by lazy { ViewModelProviders.of(this).get(PhotoViewerViewModel::class.java) }

    private lateinit var selectedMini: Mini

    override fun getScreenName(): String? {
        return AnalyticsConstants.SCREEN_PHOTO_VIEWER
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_viewer)

        setSupportActionBar(findViewById(R.id.toolbar))
        initActionBar()
        // The toolbar is cleared after setup, so the photo and the palette colour behind it show
        // through.
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)

        setActionbarTitle("")

        // The !! throws if the activity was started without the INTENT_MINI_ID extra.
        val miniId = intent.getStringExtra(MiniDetailsActivity.INTENT_MINI_ID)!!
        viewModel.getMini(miniId).observe(this, Observer {
            if (it == null) {
                finish()
            } else {
                selectedMini = it
                displayPhoto()
            }
        })

    }

    private fun displayPhoto() {
        viewModel.loadImageMini(selectedMini).observe(this, Observer {
            // A SimpleTarget receives the decoded bitmap instead of loading straight into a view,
            // so the same bitmap can feed both the PhotoView and Palette. On failure Glide shows
            // the placeholder drawable.
            Glide.with(this).load(it).asBitmap()
                    .error(R.drawable.placeholder)
                    .centerCrop()
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                            // The callback's bitmap is nullable, and a null one is skipped,
                            // leaving the view and colours unchanged.
                            resource?.let {
                                findViewById<PhotoView>(R.id.photoView).setImageBitmap(resource)
                                // generate with a listener works off the main thread and calls
                                // onPaletteLoaded back on the main thread.
                                Palette.from(resource).generate { onPaletteLoaded(it) }
                            }
                        }
                    })

            // This runs as soon as the image source emits, without waiting for Glide to finish.
            startImmersiveMode()
        })
    }

    fun onPaletteLoaded(palette: Palette?) {
        palette?.let {
            // The window background colour is the fallback when the palette has no dark muted
            // swatch.
            val color = it.getDarkMutedColor(ContextCompat.getColor(this, R.color.windowBackground))
            findViewById<FrameLayout>(R.id.layoutRoot).setBackgroundColor(color)
            window.statusBarColor = ColorUtils.darker(color, 0.8f)
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    internal fun startImmersiveMode() {
        val decorView = window.decorView
        // LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION keep the layout fixed as the bars hide.
        // IMMERSIVE keeps them hidden until the user swipes from an edge, which clears these
        // flags.
        val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)

        decorView.systemUiVisibility = uiOptions
    }
}
