/*
 * Shows one mini, chosen by the INTENT_MINI_ID extra, and recolours the screen to match its photo.
 * onCreate observes viewModel.getMini, and each emission goes to updateMiniUi, which stores
 * selectedMini, fills the views, and starts fresh image and paint-colour loads after dropping the
 * observers of the previous ones. The decoded header bitmap feeds a Palette, whose colours
 * onPaletteLoaded applies to text, toolbar scrims and the FAB. Menu actions work on selectedMini:
 * set wallpaper, add to a collection, share (ask permission, decode, write a JPEG off the main
 * thread, then open a chooser) and delete (background call, then finish). selectedMini is lateinit
 * and only updateMiniUi assigns it, so these actions need a non-null emission first.
 */
package com.jalnotor.eternal.android.ui.activities

import android.animation.ValueAnimator
import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.text.format.DateUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalnotor.eternal.android.R
import com.jalnotor.eternal.android.models.Mini
import com.jalnotor.eternal.android.models.MiniCollection
import com.jalnotor.eternal.android.models.PaintColor
import com.jalnotor.eternal.android.tools.AnalyticsConstants
import com.jalnotor.eternal.android.tools.ColorUtils
import com.jalnotor.eternal.android.tools.PermissionsCompat
import com.jalnotor.eternal.android.tools.RandomExtension
import com.jalnotor.eternal.android.tools.UIHelper
import com.jalnotor.eternal.android.ui.adapters.ColorAdapter
import com.jalnotor.eternal.android.ui.viewModels.MiniDetailsViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.github.florent37.glidepalette.BitmapPalette
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Tasks
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Callable

class MiniDetailsActivity : EternalActivity(), BitmapPalette.CallBack {

    companion object {
        /**
         * Key for the mini id, read in onCreate and also forwarded to PhotoViewerActivity and
         * AddMiniActivity.
         */
        const val INTENT_MINI_ID = "INTENT_MINI_ID"
        /**
         * Only the presence of this extra matters; its value is never read.
         */
        const val INTENT_SHARE = "INTENT_SHARE"

        private const val REQUEST_EDIT_MINI = 303
        private const val PERMISSION_WRITE_IMAGE = 303
        private const val REQUEST_ADD_COLLECTION = 304
    }

    /**
     * Built on first access, which is the viewModel.init() call in onCreate; ViewModelProviders
     * hands back the same instance to a recreated activity.
     */
    private val viewModel: MiniDetailsViewModel by lazy {
        ViewModelProviders.of(this)
            .get(MiniDetailsViewModel::class.java)
    }

    private lateinit var selectedMini: Mini

    /**
     * Kept so the next updateMiniUi call can detach this activity's observers from the old load
     * before starting a new one.
     */
    private var imageData: LiveData<ByteArray>? = null
    private var paintColorsData: LiveData<List<PaintColor>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mini_details)

        setSupportActionBar(findViewById(R.id.toolbar))
        initActionBar()

        val miniId = intent.getStringExtra(INTENT_MINI_ID)

        viewModel.init()
        // The !! throws if the launching intent carried no INTENT_MINI_ID; a null emission later
        // closes the screen through updateMiniUi.
        viewModel.getMini(miniId!!).observe(this, Observer {
            updateMiniUi(it)
        })
    }

    override fun onResume() {
        super.onResume()

        // The extra is removed right after use, so the share runs once and later resumes, such as
        // returning from the chooser, don't start it again.
        if (intent.hasExtra(INTENT_SHARE)) {
            onShareClick()
            intent.removeExtra(INTENT_SHARE)
        }
    }

    // ---- MENUS

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_mini_details, menu)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Every branch falls through to super, so the returned value always comes from the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_use_wallpaper -> {
                onUseWallpaperClick()
            }
            R.id.action_add_collection -> {
                onAddToCollectionClick()
            }
            R.id.action_share -> {
                onShareClick()
            }
            R.id.action_delete -> {
                onDeleteClick()
            }
        }

        return super.onOptionsItemSelected(item)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Re-renders with the instance already held, which replays the FAB animation and restarts
        // the image and paint-colour loads.
        if (requestCode == REQUEST_EDIT_MINI && resultCode == Activity.RESULT_OK) {
            // Reload mini
            updateMiniUi(selectedMini)
        }
    }

    // ---- UI

    private fun updateMiniUi(mini: Mini?) {
        // A null mini ends the screen, because every view and action below needs selectedMini.
        if (mini == null) {
            finish()
        } else {
            // Keep as variable
            selectedMini = mini

            // Main UI
            this.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarTitle).title = selectedMini.name
            // The expanded title reuses the collapsed style, so the title keeps one appearance
            // while the toolbar collapses.
            this.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarTitle).setExpandedTitleTextAppearance(
                R.style.collapsedToolbarTitle
            )

            // Display mini free data
            val miniName = this.findViewById<TextView>(R.id.miniName)
            miniName.text = selectedMini.name

            // Check if other fields need to be displayed
            val miniDescription = this.findViewById<TextView>(R.id.miniDescription)
            setTextOrHide(miniDescription, selectedMini.description)

            val miniArmy = this.findViewById<TextView>(R.id.miniArmy)
            setTextOrHide(miniArmy, selectedMini.armyName)

            val miniGame = this.findViewById<TextView>(R.id.miniGame)
            setTextOrHide(miniGame, selectedMini.gameName)

            // WIP
            val miniWip = this.findViewById<LinearLayout>(R.id.wipLayout)
            // WIP is a plain boolean, so the layout is either shown or removed from layout, never
            // left invisible.
            miniWip.visibility = if (selectedMini.wip) View.VISIBLE else View.GONE

            // Display mini indexed data
            val miniDate = this.findViewById<TextView>(R.id.miniDate)
            // postDate is passed as epoch milliseconds and shown relative to now, for example "2
            // hours ago".
            miniDate.text = DateUtils.getRelativeTimeSpanString(selectedMini.postDate)

            // Floating button
            findViewById<FloatingActionButton>(R.id.editButton).setOnClickListener {
                onEditClick()
            }

            // Click on mini header image
            findViewById<ImageView>(R.id.miniHeaderImage).setOnClickListener {
                onImageClick()

            }

            // Animate editButton
            showEditButtonWithRebound()

            // Pick a color for UI; the loads started for an earlier emission are no longer observed
            imageData?.removeObservers(this)
            imageData = viewModel.loadImageMini(selectedMini)
            // The observer ignores the old bytes; Glide decodes them as a bitmap, falls back to
            // the placeholder on error and crops to the header.
            imageData!!.observe(this, Observer { data ->
                Glide.with(this@MiniDetailsActivity)
                    .load(data).asBitmap()
                    .error(R.drawable.placeholder)
                    .centerCrop()
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                            // Only a decoded bitmap reaches the header and the palette; the error
                            // placeholder never sets the colours.
                            if (resource != null) {
                                findViewById<ImageView>(R.id.miniHeaderImage).setImageBitmap(resource)

                                // generate works asynchronously and calls back on the main thread,
                                // so onPaletteLoaded can touch views directly.
                                Palette.from(resource).generate { palette -> onPaletteLoaded(palette) }
                            }
                        }
                    })
            })


            // Paints used, loaded again for this emission: the model still holds the ones it loaded
            // for the mini before an edit
            viewModel.listMiniPaintColors.clear()
            // Without this, observers from every earlier emission would keep firing into
            // updatePaintColorsUi.
            paintColorsData?.removeObservers(this)
            paintColorsData = viewModel.loadMiniPaintColors(selectedMini)
            paintColorsData!!.observe(this, Observer { listColors ->
                updatePaintColorsUi(listColors)
            })
        }
    }

    private fun onImageClick() {
        val intent = Intent(this, PhotoViewerActivity::class.java)
        intent.putExtra(INTENT_MINI_ID, selectedMini.id)
        this.startActivity(intent)
    }

    /**
     * Starts from scale zero so the button grows in after 100 ms; OvershootInterpolator carries it
     * past full size before it settles at 1.
     */
    private fun showEditButtonWithRebound() {
        val editButton = findViewById<FloatingActionButton>(R.id.editButton)

        editButton.apply {
            scaleX = 0F
            scaleY = 0F
            animate()
                .setStartDelay(100)
                .setInterpolator(OvershootInterpolator())
                .setDuration(OVERSHOOT_DURATION)
                .scaleX(1F)
                .scaleY(1F)
        }
    }

    /**
     * Null and empty text both hide the label; the text is still assigned, so a hidden label holds
     * no stale value.
     */
    private fun setTextOrHide(label: TextView, text: String?) {
        label.visibility = if (text == null || text.isEmpty()) View.GONE else View.VISIBLE
        label.text = text
    }

    private fun onEditClick() {
        val intent = Intent(this, AddMiniActivity::class.java)
        intent.putExtra(INTENT_MINI_ID, selectedMini.id)
        this.startActivityForResult(intent, REQUEST_EDIT_MINI)
    }

    private fun updatePaintColorsUi(listColors: List<PaintColor>?) {
        // A null or empty list hides the whole hobby section, title included, instead of showing
        // an empty grid.
        if (listColors == null || listColors.isEmpty()) {
            val layout = this.findViewById<LinearLayout>(R.id.hobbyLayout)
            layout.visibility = View.GONE
        } else {
            this.findViewById<LinearLayout>(R.id.hobbyLayout).visibility = View.VISIBLE
            // Each call builds a new adapter and grid manager, so a reload replaces the old list
            // outright.
            val adapter = ColorAdapter(null, listColors)
            // The column count comes from an integer resource, so it can differ by device
            // configuration.
            val layoutManager = GridLayoutManager(this, resources.getInteger(R.integer.colors_columns_count))

            val colorsRecyclerView = this.findViewById<RecyclerView>(R.id.colorsRecyclerView)
            colorsRecyclerView.layoutManager = layoutManager
            colorsRecyclerView.adapter = adapter
        }
    }

    /**
     * Both swatches fall back to colorPrimary when the palette finds no vibrant or dark vibrant
     * colour, so the views always get a colour.
     */
    override fun onPaletteLoaded(palette: Palette?) {
        if (palette != null) {
            val backgroundColor = ContextCompat.getColor(this, R.color.colorPrimary)

            val lightColor = palette.getVibrantColor(backgroundColor)
            val darkColor = palette.getDarkVibrantColor(backgroundColor)

            val miniName = this.findViewById<TextView>(R.id.miniName)
            crossFadeTextColors(miniName, lightColor)

            val hobbyTitle = this.findViewById<TextView>(R.id.hobbyTitle)
            crossFadeTextColors(hobbyTitle, lightColor)

            val miniArmy = this.findViewById<TextView>(R.id.miniArmy)
            // The army label takes the dark variant while the name and hobby title take the light
            // one.
            crossFadeTextColors(miniArmy, darkColor)

            this.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarTitle).setContentScrimColor(lightColor)
            // The status-bar scrim is lightColor passed through ColorUtils.darker with a factor of
            // 0.8, which keeps it apart from the toolbar scrim.
            this.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarTitle).setStatusBarScrimColor(
                ColorUtils.darker(lightColor, 0.8F)
            )

            val fabButton = this.findViewById<FloatingActionButton>(R.id.editButton)
            fabButton.backgroundTintList = ColorStateList.valueOf(lightColor)
            val wipImage = this.findViewById<ImageView>(R.id.wipImage)
            // The tint goes onto the drawable the ImageView already holds, not a new one.
            DrawableCompat.setTint(wipImage.drawable, lightColor)
        }
    }

    private fun crossFadeTextColors(label: TextView, color: Int) {
        // Fades the text from its current colour to the palette's.
        val animator = ValueAnimator.ofArgb(label.currentTextColor, color)
        // ofArgb interpolates each ARGB channel separately, and animatedValue arrives as an Int
        // colour for the default 300 ms.
        animator.addUpdateListener { label.setTextColor(it.animatedValue as Int) }
        animator.start()
    }

    // ---- FAB OPTIONS

    private fun onUseWallpaperClick() {
        // Without photo data the action does nothing and shows no message.
        if (selectedMini.photoData != null) {
            // Load image as a bitmap
            Glide.with(this).load(selectedMini.photoData)
                .asBitmap().into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                        // setBitmap can throw, for example an IOException; any exception is logged
                        // and shown as the error toast in place of the success one.
                        try {
                            val wallpaperManager = WallpaperManager.getInstance(this@MiniDetailsActivity)
                            wallpaperManager.setBitmap(resource)

                            UIHelper.toast(
                                this@MiniDetailsActivity,
                                getString(R.string.wallpaper_success)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()

                            UIHelper.toast(
                                this@MiniDetailsActivity,
                                getString(R.string.wallpaper_error)
                            )
                        }
                    }
                })
        }
    }

    /**
     * Builds two parallel lists: names has an extra first entry for "new collection", so names[i]
     * matches availableCollections[i - 1].
     */
    private fun onAddToCollectionClick() {
        val collectionsName = ArrayList<String>()
        val availableCollections = ArrayList<MiniCollection>()

        // Define list of collections names
        collectionsName.add(getString(R.string.collection_add_new))

        for (i in 0 until viewModel.listCollections.size) {
            val collection = viewModel.listCollections[i]

            // Skip collections that already contain the mini
            if (!collection.listMiniIds.contains(selectedMini.id)) {
                // The !! throws if a listed collection has a null name.
                collectionsName.add(collection.name!!)
                availableCollections.add(collection)
            }
        }

        // Build a dialog to select collection
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.collection_add)
            .setItems(collectionsName.toTypedArray()) { _, which ->
                if (which == 0) {
                    addNewCollection()
                } else {
                    addMiniToCollection(availableCollections[which - 1])
                }
            }
        builder.create().show()
    }

    private fun addMiniToCollection(collection: MiniCollection) {
        // Add mini to list
        viewModel.addMiniToCollection(selectedMini, collection)

        // Notify users that it was correctly add
        UIHelper.toast(
            this,
            getString(R.string.collection_add_success, selectedMini.name)
        )
    }

    private fun addNewCollection() {
        // Create add collection screen
        val intent = Intent(this, AddCollectionActivity::class.java)
        this.startActivityForResult(intent, REQUEST_ADD_COLLECTION)
    }

    private fun onShareClick() {
        // Without the permission the method only asks for it and ends; nothing is saved in that
        // call.
        if (!PermissionsCompat.hasPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionsCompat.askForMPermissions(
                this,
                PERMISSION_WRITE_IMAGE, R.string.share_permission_error, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        } else {
            // We will decode the photo as a bitmap
            val glide = Glide.with(this)
            glide.load(selectedMini.photoData).asBitmap().into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                    // Save photo in the gallery
                    val saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    // Example: the Pictures directory plus "/<app name>/media_<mini
                    // name>_<random>.jpg", from getMediaSavePath.
                    val path = saveDir.absolutePath + getMediaSavePath()

                    saveImageMedia(resource, path)
                }
            })
        }
    }

    /**
     * The Callable returns the compress result, or null when the file can't be created or an
     * exception is caught; the stream is closed in finally in all cases.
     */
    private fun saveImageMedia(resource: Bitmap, path: String) {
        // Save the bitmap in background
        Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, Callable {
            var out: OutputStream? = null

            try {
                val file = File(path)

                // Create hierarchy
                file.parentFile.mkdirs()

                // An existing file is reused, and FileOutputStream truncates it, so the new JPEG
                // replaces its contents.
                if (file.exists() || file.createNewFile()) {
                    out = FileOutputStream(file)

                    // Compress image
                    return@Callable resource.compress(Bitmap.CompressFormat.JPEG, 85, out)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    out?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            return@Callable null
        }).addOnCompleteListener(this, OnCompleteListener { task ->
            // Notify save is complete, without a path if nothing was written
            onMediaSaved(if (task.isSuccessful && task.result == true) path else null)
        })
    }

    private fun onMediaSaved(path: String?) {
        if (path != null) {
            // We use a simple message
            val shareTitle = StringBuilder(getString(R.string.share_mini_message, selectedMini.name))

            // Add tag if we get a monday
            val cal = Calendar.getInstance()
            // The date is read through the default Calendar, which uses the device's time zone and
            // locale.
            cal.time = Date()
            // The hashtag is added only when the share happens on a Monday in the device's time
            // zone.
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                shareTitle.append(getString(R.string.monday_hashtag))
            }

            // Open sharing window; the file goes out through the app's FileProvider, which lets the
            // chosen app read it
            val file = File(path)
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                // getUriForFile needs a provider whose authority equals the package name plus
                // ".provider" and whose paths cover this file, or it throws.
                putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this@MiniDetailsActivity, applicationContext.packageName + ".provider", file))
                // The read-grant flag lets the receiving app open the content URI without storage
                // permission.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(Intent.EXTRA_SUBJECT, selectedMini.name)
                putExtra(Intent.EXTRA_TEXT, shareTitle.toString())
                // The wildcard image type lets the chooser list any app that accepts images, not
                // only JPEG-specific targets.
                type = "image/*"
            }

            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
        } else {
            // Nothing was write
            UIHelper.toast(this, getString(R.string.save_media_image_error))
        }
    }

    /**
     * The app-name folder groups saved shares; the random suffix from
     * RandomExtension.generateRandomString(4) makes repeated shares of the same mini less likely
     * to reuse a file name.
     */
    private fun getMediaSavePath(): String {
        return File.separator +
                getString(R.string.app_name) +
                File.separator +
                "media_" + selectedMini.name + "_" + RandomExtension.generateRandomString(4) + ".jpg"
    }

    // ---- DELETION

    private fun onDeleteClick() {
        val materialBuilder = AlertDialog.Builder(this)

        // The dialog title is the mini's name; only the positive button starts the delete, and the
        // negative one just dismisses.
        materialBuilder.setTitle(selectedMini.name)
            .setMessage(getString(R.string.delete_confirm_message))
            .setPositiveButton(getString(R.string.im_sure)) { _, _ ->
                deleteMini()
            }
            .setNegativeButton(getString(R.string.actually_no), null)

        materialBuilder.create().show()
    }

    private fun deleteMini() {
        // deleteMini runs on the shared AsyncTask pool, off the main thread; an exception it
        // throws makes the task fail.
        Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, Callable {
            // Delete mini
            viewModel.deleteMini(selectedMini)
        }).addOnCompleteListener(this, OnCompleteListener {
            // A failed delete says so and keeps the screen open.
            if (!it.isSuccessful) {
                // The name comes from selectedMini, which still holds the mini that was being
                // deleted.
                UIHelper.toast(this, getString(R.string.mini_delete_error, selectedMini.name))
                return@OnCompleteListener
            }

            UIHelper.toast(
                this,
                getString(R.string.mini_delete_success, selectedMini.name)
            )

            // The screen closes once the delete task succeeds.
            finish()
        })
    }

    /**
     * Gives EternalActivity the analytics name for this screen.
     */
    override fun getScreenName(): String? {
        return AnalyticsConstants.SCREEN_MINI_DETAILS
    }

}
