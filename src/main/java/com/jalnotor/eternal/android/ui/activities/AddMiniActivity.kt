/*
 * Lets the user create a new Mini or edit an existing one, with a header photo, text fields, a WIP
 * flag and a grid of paint colors. onCreate picks the mode from the intent extras. In edit mode it
 * fills the form and colors from the view model's LiveData. Picking a photo shows it in the header
 * and starts a color suggestion search. Validating checks the fields, may downscale the first
 * picked photo to a Base64 JPEG on a background pool, and then onPhotoLoaded inserts or updates
 * the Mini and finishes with RESULT_OK. selectedMini and viewModel.listMiniPaintColors are shared
 * by the form, the color grid and the saved record.
 */
package com.jalnotor.eternal.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.jalnotor.eternal.android.R
import com.jalnotor.eternal.android.interfaces.IColorListener
import com.jalnotor.eternal.android.models.DataContainer
import com.jalnotor.eternal.android.models.Mini
import com.jalnotor.eternal.android.models.PaintColor
import com.jalnotor.eternal.android.tools.AnalyticsConstants
import com.jalnotor.eternal.android.tools.UIHelper
import com.jalnotor.eternal.android.ui.adapters.ColorAdapter
import com.jalnotor.eternal.android.ui.viewModels.AddMiniViewModel
import com.jalnotor.eternal.android.ui.views.ColorPickerDialog
import com.jalnotor.eternal.android.ui.views.ResizeTransform
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.larswerkman.lobsterpicker.LobsterPicker
import com.larswerkman.lobsterpicker.sliders.LobsterShadeSlider
import kotlinx.android.synthetic.main.activity_add_mini.*
import java.io.ByteArrayOutputStream
import java.util.concurrent.Callable

/**
 * Acts as the IColorListener for ColorPickerDialog, which is given this activity as both context
 * and listener, so picks and creation requests come back to onColorPicked and
 * onColorCreationRequested.
 */
class AddMiniActivity : PhotoPickActivity(), IColorListener {

    companion object {
        const val INTENT_IMAGE = "INTENT_IMAGE"

        const val RESULT_SHARE = "RESULT_SHARE"
        const val RESULT_SHARE_MINI_ID = "RESULT_SHARE_MINI_ID"

        const val COLOR_SUGGESTION_TRESHOLD = 15
        /**
         * Pixel bound passed to Glide's override for both width and height when the chosen photo
         * is decoded for saving.
         */
        const val MAX_SIZE = 1280

        /**
         * Only results carrying this request code are handled here; all others go to the parent
         * class.
         */
        private const val REQUEST_EDIT_PHOTO = 1009

        /**
         * Enforced in onValidateClick after the blank-name check, so "ab" is rejected while "abc"
         * passes.
         */
        private const val MIN_NAME_LENGTH = 3
    }

    /**
     * Set only when the intent carries a mini id; onPhotoLoaded uses it to choose update over
     * insert.
     */
    private var isEditing = false
    /**
     * The last color shown on the suggestion button, applied when that button is tapped.
     */
    private var suggestedColor: PaintColor? = null
    /**
     * True between startLoadingView and stopLoadingView; onPrepareOptionsMenu reads it to drop the
     * validate action during a save.
     */
    private var isLoading = false
    /**
     * Rebuilt on every initColorsList call; onColorPicked sends its change notifications to
     * whichever instance is current.
     */
    private var colorAdapter: ColorAdapter? = null

    lateinit var viewModel: AddMiniViewModel
    /**
     * Every onCreate branch assigns this, but in edit mode only once getMini's LiveData emits, so
     * reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var selectedMini: Mini

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_mini)

        viewModel = ViewModelProviders.of(this).get(AddMiniViewModel::class.java)

        initActionBar(R.string.add_new_mini)

        // Branches are tried in order, so a mini id wins over an image path if both extras are
        // present.
        when {
            intent.hasExtra(MiniDetailsActivity.INTENT_MINI_ID) -> {
                val miniId = intent.getStringExtra(MiniDetailsActivity.INTENT_MINI_ID)

                isEditing = true

                // The colors are requested only after the Mini arrives because loadMiniPaintColors
                // needs it; initColorsList then rebuilds the adapter over the loaded list.
                viewModel.getMini(miniId).observe(this, Observer {
                    selectedMini = it!!
                    updateEditionUi()
                    viewModel.loadMiniPaintColors(selectedMini).observe(this, Observer {
                        initColorsList()
                    })
                })
            }
            intent.hasExtra(INTENT_IMAGE) -> {
                val imagePath = intent.getStringExtra(INTENT_IMAGE)
                selectedMini = Mini()
                // Goes through the same path as a freshly picked photo, so the header image and
                // the color suggestion start at once.
                onImagePicked(Uri.parse(imagePath), false)
            }
            else -> {
                selectedMini = Mini()
            }
        }

        // Builds the grid straight away over the current list (empty for a new Mini), so it exists
        // before any async load completes.
        initColorsList()

        addColorButton.setOnClickListener({ onAddColorClick() })

        enableAutocompletion()

        addMiniButton.setOnClickListener({ addMiniClick() })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.activity_add_mini, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // invalidateOptionsMenu re-inflates the menu through onCreateOptionsMenu before this runs,
        // so the item removed while loading comes back after stopLoadingView.
        if (isLoading) {
            menu.removeItem(R.id.action_validate)
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_validate) {
            onValidateClick()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The returned URI replaces the header image and goes into the parent's photo handling.
        if (requestCode == REQUEST_EDIT_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            onImagePicked(data.data, false)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    internal fun updateEditionUi() {
        // Requires a non-null name, which the mini already has when it is being edited.
        setActionbarTitle(selectedMini.name!!)
        nameField.setText(selectedMini.name)
        descriptionField.setText(selectedMini.description)
        armyNameField.setText(selectedMini.armyName)
        gameNameField.setText(selectedMini.gameName)
        wipCheckbox.isChecked = selectedMini.wip

        viewModel.loadImageMini(selectedMini).observe(this, Observer {
            Glide.with(this@AddMiniActivity)
                    .load(it)
                    .centerCrop()
                    .into(miniHeaderImage)
        })
    }

    private fun addMiniClick() {
        // The chosen image comes back through onImagePicked.
        openImagePicker()
    }

    override fun onImagePicked(uri: Uri?, edit: Boolean) {
        super.onImagePicked(uri, edit)

        // Skipping the memory cache forces a fresh decode instead of reusing an in-memory copy.
        Glide.with(this)
                .load(uri)
                .centerCrop()
                .skipMemoryCache(true)
                .listener(object : RequestListener<Uri, GlideDrawable> {
                    override fun onResourceReady(resource: GlideDrawable, model: Uri, target: Target<GlideDrawable>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        // The color search runs on the main thread 250 ms after the image is
                        // ready. Returning false still lets Glide put the drawable into
                        // miniHeaderImage.
                        Handler().postDelayed({
                            searchForSuggestedColors(resource.current)
                        }, 250L)
                        return false
                    }

                    // Returning false leaves failure handling to Glide; no suggestion search runs
                    // in this case.
                    override fun onException(e: Exception, model: Uri, target: Target<GlideDrawable>, isFirstResource: Boolean): Boolean {
                        return false
                    }
                })
                .into(miniHeaderImage)
    }

    private fun onValidateClick() {

        val name = nameField.text.toString()
        val description = descriptionField.text.toString()
        val armyName = armyNameField.text.toString()
        val gameName = gameNameField.text.toString()
        val isWip = wipCheckbox.isChecked

        // Checks run in order: blank name, then no photo at all (no new photo and no stored
        // primary image), then minimum length.
        if (name.isBlank()) {
            UIHelper.toast(this, getString(R.string.add_mini_error_name))
            return
        }

        if (sListPhotos.isEmpty() && (selectedMini.primaryImage == null || selectedMini.primaryImage!!.isEmpty())) {
            UIHelper.toast(this, getString(R.string.add_mini_error_name))
            return
        }

        if (name.length < MIN_NAME_LENGTH) {
            UIHelper.toast(this, getString(R.string.mini_name_length_error))
            return
        }

        // Only the first photo in sListPhotos is saved.
        var photo: String? = if (sListPhotos.isEmpty()) null else sListPhotos[0]

        startLoadingView()

        // Without a new photo, the stored primaryImage string is written back unchanged.
        if (photo == null) {
            onPhotoLoaded(selectedMini.primaryImage, name, description, armyName, gameName, isWip)
        } else {
            // Decodes as a bitmap bounded to MAX_SIZE x MAX_SIZE, then ResizeTransform is applied
            // before encoding.
            Glide.with(this)
                    .load(photo)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .override(MAX_SIZE, MAX_SIZE)
                    .transform(ResizeTransform(this))
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                            // Encoding runs on the AsyncTask thread pool, off the main thread.
                            // Base64.DEFAULT wraps lines, so the stored string contains newlines.
                            Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, Callable {
                                // Convert Bitmap to base 64
                                val stream = ByteArrayOutputStream()
                                resource.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                                Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
                            }).addOnCompleteListener(this@AddMiniActivity, OnCompleteListener<String> { task ->
                                if (task.result != null) {
                                    onPhotoLoaded(task.result, name, description, armyName, gameName, isWip)
                                } else {
                                    stopLoadingView()
                                }
                            })
                        }
                    })
        }
    }

    private fun onPhotoLoaded(photo: String?, name: String, description: String, armyName: String, gameName: String,
                              isWip: Boolean) {
        selectedMini.name = name
        selectedMini.description = description
        selectedMini.primaryImage = photo
        selectedMini.armyName = armyName
        selectedMini.gameName = gameName
        selectedMini.wip = isWip
        // Stores the chosen colors as a JSON array of their ids, in the order they appear in the
        // grid.
        selectedMini.listPaintColorsAsString = Gson().toJson(viewModel.listMiniPaintColors.map { it.id })

        // The insert or update runs on a background pool because Room-style DAO calls are not run
        // on the main thread here.
        Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, Callable<Unit> {
            if (isEditing) {
                DataContainer.database.miniDao().update(selectedMini)
            } else {
                DataContainer.database.miniDao().insert(selectedMini)
            }
        }).addOnCompleteListener(this, OnCompleteListener<Unit> {
            // Return result
            sListPhotos.clear()

            val resultIntent = Intent()

            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        })
    }

    internal fun initColorsList() {
        colorAdapter = ColorAdapter(this, viewModel.listMiniPaintColors)
        // The column count comes from an integer resource, so it can differ per configuration.
        colorsRecyclerView.layoutManager = GridLayoutManager(this, resources.getInteger(R.integer.colors_columns_count))
        colorsRecyclerView.adapter = colorAdapter
    }

    private fun onAddColorClick() {
        // Display the color selection dialog
        val liveData = viewModel.getAllPaintColors()
        // The observer is removed after the first emission, so later changes to the paint table do
        // not reopen the dialog.
        liveData.observe(this, Observer<List<PaintColor>> {

            ColorPickerDialog(this, this, it!!).show()

            liveData.removeObservers(this)

        })
    }

    override fun onColorPicked(color: PaintColor) {
        // Acts as a toggle and relies on PaintColor equality. The index is read before removal so
        // the adapter is told the right position, e.g. picking B from [A,B,C] removes position 1.
        if (viewModel.listMiniPaintColors.contains(color)) {
            // Toggle removal
            val indexToRemove = viewModel.listMiniPaintColors.indexOf(color)
            viewModel.listMiniPaintColors.remove(color)

            colorAdapter!!.notifyItemRemoved(indexToRemove)
        } else {
            // Otherwise add it
            viewModel.listMiniPaintColors.add(color)
            colorAdapter!!.notifyItemInserted(viewModel.listMiniPaintColors.size - 1)
        }

        // Any pick, whether added or removed, hides the suggestion button.
        suggestedPaintButton.visibility = View.GONE
    }

    override fun onColorCreationRequested() {
        val builder = AlertDialog.Builder(this)
        val colorView = layoutInflater.inflate(R.layout.dialog_color_creator, null)
        val colorNameEditText = colorView.findViewById<EditText>(R.id.colorNameField)

        val colorPicker = colorView.findViewById<LobsterPicker>(R.id.lobsterPicker)
        val shadeSlider = colorView.findViewById<LobsterShadeSlider>(R.id.shadeSlider)

        colorPicker.addDecorator(shadeSlider)

        builder.setView(colorView)
                .setPositiveButton(R.string.validate) { _, _ ->
                    var name = colorNameEditText.text.toString()

                    if (name.isBlank()) {
                        name = getString(R.string.color_default_name)
                    }

                    // Drops the alpha byte and formats six uppercase hex digits, e.g. 0xFF12AB34
                    // becomes "#12AB34".
                    val colorInt = colorPicker.color and 0x00FFFFFF
                    val colorString = String.format("#%06X", colorInt)

                    val color = PaintColor(name, colorString)
                    // The new paint is stored through the view model, then added to this mini
                    // through the same toggle path as a picked color.
                    viewModel.addPaint(color)

                    onColorPicked(color)
                }

        builder.create().show()

        showKeyboard()
    }

    internal fun searchForSuggestedColors(drawable: Drawable) {
        val liveData = viewModel.searchForSuggestedColors(this, drawable)
        liveData.observe(this, Observer<List<PaintColor>> {
            // A null or empty result hides the button; otherwise only the first suggestion is
            // offered.
            if (it == null || it.isEmpty()) {
                suggestedPaintButton.visibility = View.GONE
            } else {
                val color = it[0]

                displaySuggestedColor(color)
            }
        })
    }

    private fun displaySuggestedColor(paintColor: PaintColor) {
        val drawable: Drawable =
                when {
                    paintColor.isMetallic() -> {
                        resources.getDrawable(R.drawable.ic_palette_metal)
                    }
                    else -> {
                        resources.getDrawable(R.drawable.ic_palette)
                    }
                }

        // mutate() keeps the tint from leaking into other users of the same drawable resource.
        // Color.parseColor throws if paintColor.color is not a form such as "#RRGGBB".
        DrawableCompat.setTintList(drawable.mutate(), ColorStateList.valueOf(Color.parseColor(paintColor.color)))

        suggestedPaintButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        suggestedPaintButton.text = getString(R.string.paint_mini_suggestion, paintColor.name)
        suggestedPaintButton.visibility = View.VISIBLE

        // The listener reads suggestedColor, which is set at the end of this method.
        suggestedPaintButton.setOnClickListener { onSuggestedPaintClick() }

        suggestedColor = paintColor
    }

    private fun onSuggestedPaintClick() {
        suggestedPaintButton.visibility = View.GONE

        // The null check protects against a click arriving when no color has been shown.
        if (suggestedColor != null) {
            onColorPicked(suggestedColor!!)
        }
    }

    private fun enableAutocompletion() {
        // Feeds the stored game and army names into the two fields' dropdowns; each emission
        // replaces both adapters.
        DataContainer.getDataSuggestions(this).observe(this, Observer { suggestions ->
            val adapterGameName = ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, suggestions!!.listGameNames)
            gameNameField.setAdapter(adapterGameName)

            val adapterArmyName = ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, suggestions.listArmyNames)
            armyNameField.setAdapter(adapterArmyName)
        })
    }

    private fun startLoadingView() {
        // Locking orientation keeps the activity from being recreated mid-save, which would drop
        // the activity-bound Task listeners.
        lockCurrentOrientation()

        miniInfoLayout.visibility = View.GONE
        hobbyLayout.visibility = View.GONE
        loadingLayout.visibility = View.VISIBLE

        isLoading = true
        invalidateOptionsMenu()
    }

    private fun stopLoadingView() {
        // Reverses startLoadingView so the form and the validate action come back after a failed
        // photo encode.
        unlockForcedOrientation()

        miniInfoLayout.visibility = View.VISIBLE
        hobbyLayout.visibility = View.VISIBLE
        loadingLayout.visibility = View.GONE

        isLoading = false
        invalidateOptionsMenu()
    }

    /**
     * Screen name reported to analytics for this activity.
     */
    override fun getScreenName(): String? {
        return AnalyticsConstants.SCREEN_ADD_MINI
    }
}
