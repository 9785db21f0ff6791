/*
 * Robolectric tests of the mini flows from end to end. They cover adding a mini with a gallery or
 * camera photo, picking and creating paints, a paint suggested from the photo, name suggestions,
 * the details screen, editing, deleting, the photo viewer, the wallpaper, sharing and adding to a
 * collection. Minis and paints are either stored straight through the DAOs or entered on the add
 * screen, and results are checked in the database and on screen. Permission prompts, started
 * intents and activity results go through Robolectric shadows, so no real camera, gallery or
 * chooser opens.
 */
package com.jalnotor.eternal.android

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.Adapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.jalnotor.eternal.android.models.Mini
import com.jalnotor.eternal.android.ui.activities.AddCollectionActivity
import com.jalnotor.eternal.android.ui.activities.AddMiniActivity
import com.jalnotor.eternal.android.ui.activities.MiniDetailsActivity
import com.jalnotor.eternal.android.ui.activities.PhotoPickActivity
import com.jalnotor.eternal.android.ui.activities.PhotoViewerActivity
import com.jalnotor.eternal.android.ui.views.ColorPickerDialog
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MiniJobsTest {

    @Before
    fun reset() = resetStatics()

    @After
    fun drain() = awaitBackgroundWork()

    /**
     * Opens a blank add screen directly, without going through the main screen.
     */
    private fun newMiniScreen(): AddMiniActivity = open(Intent(app, AddMiniActivity::class.java))

    private fun pickFirstPaint(screen: AddMiniActivity) {
        // The latest dialog is remembered so that dialogAfter waits for the picker rather than
        // returning an older dialog ShadowDialog still records.
        val previous = ShadowDialog.getLatestDialog()
        screen.findViewById<View>(R.id.addColorButton).performClick()
        val picker = dialogAfter(previous) as ColorPickerDialog
        // Row 0 is the first stored paint. Clicking it toggles that paint in the selection, so
        // calling this twice removes the paint again.
        picker.findViewById<RecyclerView>(R.id.rv_colors)!!.row(0).performClick()
    }

    /**
     * Lists an adapter's items as strings in adapter order, for suggestion and choice lists.
     */
    private fun items(adapter: Adapter) = (0 until adapter.count).map { adapter.getItem(it).toString() }

    @Test
    fun addedMiniIsStoredAndListed() {
        val paint = storePaint("Blood Red", "#CC2222")
        val main = startApp()
        main.findViewById<View>(R.id.addMiniButton).performClick()
        val add = openNext<AddMiniActivity>(main)

        // On the add screen this id is the photo button, while on the main screen the same id
        // opens the add screen.
        val photoButton = add.findViewById<View>(R.id.addMiniButton)
        photoButton.performClick()
        // The first press only requests storage and camera permissions; after they are granted, a
        // second press opens the source dialog.
        assertArrayEquals(arrayOf(WRITE_EXTERNAL_STORAGE, CAMERA),
                shadowOf(add).lastRequestedPermission.requestedPermissions)
        shadowOf(add.application).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA)
        photoButton.performClick()
        // Item 0 of the source dialog is the gallery; item 1 is the camera, used in
        // cameraPhotoIsPicked.
        dialog().listView.performItemClick(null, 0, 0)
        val gallery = shadowOf(add).nextStartedActivityForResult.intent
        // The started intent wraps the ACTION_PICK intent in EXTRA_INTENT, as a chooser does.
        assertEquals(Intent.ACTION_PICK, gallery.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        // The gallery is answered with a temporary PNG of the 2000 by 1000 test photo.
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(photoUri()))

        add.findViewById<EditText>(R.id.nameField).setText("Sergeant")
        add.findViewById<EditText>(R.id.descriptionField).setText("Blue stripes")
        add.findViewById<EditText>(R.id.armyNameField).setText("Night Lords")
        add.findViewById<EditText>(R.id.gameNameField).setText("Heresy")
        add.findViewById<CheckBox>(R.id.wipCheckbox).isChecked = true
        pickFirstPaint(add)
        add.clickMenu(R.id.action_validate)
        waitUntil { add.isFinishing }

        val mini = allMinis().single()
        assertEquals(listOf("Sergeant", "Blue stripes", "Night Lords", "Heresy"),
                listOf(mini.name, mini.description, mini.armyName, mini.gameName))
        assertTrue(mini.wip)
        // Paints are stored as a JSON array of paint ids, compared here with Gson's rendering of
        // the one picked id.
        assertEquals(Gson().toJson(listOf(paint.id)), mini.listPaintColorsAsString)
        val jpeg = Base64.decode(mini.primaryImage, Base64.DEFAULT)
        // 0xFF 0xD8 starts every JPEG, so the PNG picked from the gallery was stored as a JPEG.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), jpeg.take(2))
        val stored = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        // The 2000 by 1000 photo is stored at 1280 by 640: 2000 × 0.64 = 1280 and 1000 × 0.64 =
        // 640, keeping the 2:1 shape.
        assertEquals(listOf(1280, 640), listOf(stored.width, stored.height))

        // main stays alive under the add screen, so its list shows the new mini once the database
        // changes.
        val row = main.findViewById<RecyclerView>(R.id.recyclerView).row(0)
        assertEquals("Sergeant", row.findViewById<TextView>(R.id.miniName).text.toString())
    }

    @Test
    fun cameraPhotoIsPicked() {
        // Granting both permissions up front skips the request step that
        // addedMiniIsStoredAndListed covers.
        shadowOf(app as android.app.Application).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA)
        val add = newMiniScreen()
        add.findViewById<View>(R.id.addMiniButton).performClick()
        dialog().listView.performItemClick(null, 1, 0)

        val camera = shadowOf(add).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The camera is given a content URI under this authority, not a file URI.
        assertEquals("com.jalnotor.eternal.android.provider", output.authority)
        // A null data intent mirrors a camera that only writes to EXTRA_OUTPUT, so the app must
        // use the URI it handed out.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null)
        val picked = Uri.parse(PhotoPickActivity.sListPhotos.single())
        // The picked photo keeps the file name given to the camera, inside a photos folder.
        assertEquals(output.lastPathSegment, picked.lastPathSegment)
        assertTrue(picked.path!!.contains("/photos/"))
    }

    @Test
    fun paintPickerTogglesAndCreatesPaints() {
        storePaint("Blood Red", "#CC2222")
        val add = newMiniScreen()
        val grid = add.findViewById<RecyclerView>(R.id.colorsRecyclerView)

        pickFirstPaint(add)
        // The view model holds the selection, and the grid shows the same paints.
        assertEquals(listOf("Blood Red"), add.viewModel.listMiniPaintColors.map { it.name })
        assertEquals(1, grid.adapter!!.itemCount)
        pickFirstPaint(add)
        // Picking the same paint again removes it, so the grid goes from one item to zero.
        assertEquals(0, grid.adapter!!.itemCount)

        val previous = ShadowDialog.getLatestDialog()
        add.findViewById<View>(R.id.addColorButton).performClick()
        // The picker's create button opens a second dialog, and dialogAfter(previous) returns the
        // newest one.
        dialogAfter(previous).findViewById<View>(R.id.createColorButton).performClick()
        val creator = dialogAfter(previous) as androidx.appcompat.app.AlertDialog
        // Confirming without typing creates a paint named "My paint" with an upper-case #RRGGBB
        // colour.
        creator.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { allPaints().any { it.name == "My paint" } }
        assertTrue(allPaints().single { it.name == "My paint" }.color!!.matches(Regex("#[0-9A-F]{6}")))
        // The new paint also joins the mini's selection at once.
        assertEquals(listOf("My paint"), add.viewModel.listMiniPaintColors.map { it.name })
        assertEquals(1, grid.adapter!!.itemCount)
    }

    @Test
    fun photoSuggestsTheClosestPaint() {
        storePaint("Sky Blue", "#55AAEE")
        storePaint("Blood Red", "#CC2222")
        // INTENT_IMAGE opens the add screen with a photo already chosen, which leads to the
        // suggestion below.
        val add: AddMiniActivity = open(Intent(app, AddMiniActivity::class.java)
                .putExtra(AddMiniActivity.INTENT_IMAGE, photoUri().toString()))

        val button = add.findViewById<Button>(R.id.suggestedPaintButton)
        waitUntil { button.visibility == View.VISIBLE }
        // Three quarters of the test photo is #CC2222, the very value of Blood Red, so Blood Red
        // is expected rather than Sky Blue.
        assertEquals("Add Blood Red?", button.text.toString())
        // Index 1 of compoundDrawables is the top drawable, so the button shows an image above its
        // text.
        assertNotNull(button.compoundDrawables[1])

        button.performClick()
        // Accepting the suggestion hides the button and adds the paint to the selection.
        assertEquals(View.GONE, button.visibility)
        assertEquals(listOf("Blood Red"), add.viewModel.listMiniPaintColors.map { it.name })
    }

    @Test
    fun armyAndGameFieldsSuggestStoredNames() {
        // The three minis give a duplicate game, an empty army name and a null game name.
        storeMini("First", army = "Night Lords", game = "Heresy")
        storeMini("Second", army = "", game = "Heresy")
        storeMini("Third", army = "Iron Warriors", game = null)
        val add = newMiniScreen()

        val game = add.findViewById<AutoCompleteTextView>(R.id.gameNameField)
        val army = add.findViewById<AutoCompleteTextView>(R.id.armyNameField)
        waitUntil { game.adapter != null && army.adapter != null }
        // "Heresy" is stored twice but suggested once, and the null game name is left out.
        assertEquals(listOf("Heresy"), items(game.adapter))
        assertEquals(setOf("Night Lords", "Iron Warriors"), items(army.adapter).toSet())
        // The empty army name is left out too, so two suggestions remain. Their order is not
        // checked, hence the set comparison.
        assertEquals(2, army.adapter.count)
    }

    @Test
    fun tappingAMiniShowsItsDetails() {
        val paint = storePaint("Blood Red", "#CC2222")
        val mini = storeMini("Sergeant", paints = listOf(paint))
        val main = startApp()
        main.findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        val details = openNext<MiniDetailsActivity>(main)
        assertEquals(mini.id, details.intent.getStringExtra(MiniDetailsActivity.INTENT_MINI_ID))

        val text = { id: Int -> details.findViewById<TextView>(id).text.toString() }
        val shown = { id: Int -> details.findViewById<View>(id).visibility == View.VISIBLE }
        waitUntil { text(R.id.miniName) == "Sergeant" }
        assertEquals(listOf("Night Lords", "Heresy"), listOf(text(R.id.miniArmy), text(R.id.miniGame)))
        // The description is hidden because storeMini stores an empty one. Army, game and the WIP
        // row are shown.
        assertEquals(listOf(false, true, true, true), listOf(R.id.miniDescription, R.id.miniArmy,
                R.id.miniGame, R.id.wipLayout).map(shown))
        assertTrue(text(R.id.miniDate).isNotEmpty())

        val colors = details.findViewById<RecyclerView>(R.id.colorsRecyclerView)
        // The paint list fills asynchronously, and its section must be visible once it holds the
        // one paint.
        waitUntil { colors.adapter?.itemCount == 1 }
        assertTrue(shown(R.id.hobbyLayout))
        val header = details.findViewById<ImageView>(R.id.miniHeaderImage)
        // 400 is the width of the photo that storeMini encodes, so the full image is shown.
        waitUntil { (header.drawable as? BitmapDrawable)?.bitmap?.width == 400 }
        val fab = details.findViewById<FloatingActionButton>(R.id.editButton)
        val primary = ContextCompat.getColor(app, R.color.colorPrimary)
        // The edit button's tint must change away from colorPrimary after the screen loads.
        waitUntil { fab.backgroundTintList!!.defaultColor != primary }
    }

    @Test
    fun editingAMiniUpdatesTheSameRow() {
        val paint = storePaint("Blood Red", "#CC2222")
        val mini = storeMini("Sergeant", paints = listOf(paint))
        val details = openDetails(mini)

        details.findViewById<View>(R.id.editButton).performClick()
        val edit = openNext<AddMiniActivity>(details)
        val name = edit.findViewById<EditText>(R.id.nameField)
        val grid = edit.findViewById<RecyclerView>(R.id.colorsRecyclerView)
        // Both the name and the paint grid fill asynchronously from the stored mini.
        waitUntil { name.text.toString() == "Sergeant" && grid.adapter!!.itemCount == 1 }
        assertEquals("Night Lords", edit.findViewById<EditText>(R.id.armyNameField).text.toString())
        name.setText("Captain")
        // Picking the one stored paint again removes it, so the mini is saved with no paints, as
        // "[]".
        pickFirstPaint(edit)
        edit.clickMenu(R.id.action_validate)
        waitUntil { edit.isFinishing }

        val stored = allMinis().single()
        // The same id and unchanged image show that the existing row was updated, with only name
        // and paints changed.
        assertEquals(listOf(mini.id, "Captain", mini.primaryImage, "[]"),
                listOf(stored.id, stored.name, stored.primaryImage, stored.listPaintColorsAsString))
        val hobby = details.findViewById<View>(R.id.hobbyLayout)
        // details stayed open under the edit screen and follows the stored change: the new name,
        // and the paint section hidden now that no paints remain.
        waitUntil { details.findViewById<TextView>(R.id.miniName).text.toString() == "Captain" && hobby.visibility == View.GONE }

        details.findViewById<View>(R.id.editButton).performClick()
        val again = openNext<AddMiniActivity>(details)
        waitUntil { again.findViewById<EditText>(R.id.nameField).text.toString() == "Captain" }
        pickFirstPaint(again)
        again.clickMenu(R.id.action_validate)
        // Adding the paint back makes the section visible again on the same details screen.
        waitUntil { hobby.visibility == View.VISIBLE }
    }

    @Test
    fun deletingAMiniAsksThenDeletes() {
        val details = openDetails(storeMini("Sergeant"))

        details.clickMenu(R.id.action_delete)
        // Deletion happens only after the dialog is confirmed.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { details.isFinishing }
        // The toast names the deleted mini.
        assertEquals("Sergeant was deleted.", toast())
        assertTrue(allMinis().isEmpty())
    }

    @Test
    fun headerOpensThePhotoViewer() {
        val details = openDetails(storeMini("Sergeant"))
        details.findViewById<View>(R.id.miniHeaderImage).performClick()
        val viewer = openNext<PhotoViewerActivity>(details)

        val photo = viewer.findViewById<ImageView>(R.id.photoView)
        waitUntil { (photo.drawable as? BitmapDrawable)?.bitmap?.width == 400 }
        val root = viewer.findViewById<View>(R.id.layoutRoot)
        val background = ContextCompat.getColor(app, R.color.windowBackground)
        // The viewer's background must change from the default window colour to another colour
        // after the photo loads.
        waitUntil { (root.background as? ColorDrawable)?.color.let { it != null && it != background } }
        // The viewer runs with the status bar hidden.
        assertTrue(viewer.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0)
    }

    /** The device's wallpaper: Robolectric 4.18.1's own shadow names a class that SDK 35 lacks. */
    @Implements(WallpaperManager::class)
    class Wallpaper {
        /**
         * Replaces WallpaperManager.setBitmap, so the test reads back the bitmap handed over
         * instead of setting a real wallpaper.
         */
        @Implementation
        fun setBitmap(bitmap: Bitmap) {
            set = bitmap
        }

        companion object {
            /**
             * Kept in the companion so the test can read it without reaching the shadow instance.
             */
            var set: Bitmap? = null
        }
    }

    @Test
    @Config(shadows = [Wallpaper::class])
    fun photoBecomesTheWallpaper() {
        val details = openDetails(storeMini("Sergeant"))
        details.clickMenu(R.id.action_use_wallpaper)

        // The toast marks the end of the background work that sets the wallpaper.
        waitUntil { toast() == "The wallpaper is set." }
        // The whole 400 px photo is handed over, not a resized copy.
        assertEquals(400, Wallpaper.set!!.width)
    }

    @Test
    fun shareAsksForStorageThenSendsTheSavedPhoto() {
        // As on a device, Pictures lies in the external storage, where the FileProvider finds it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        val details = openDetails(storeMini("Sergeant"))
        details.clickMenu(R.id.action_share)
        // The first share only requests storage permission and starts no activity.
        assertArrayEquals(arrayOf(WRITE_EXTERNAL_STORAGE),
                shadowOf(details).lastRequestedPermission.requestedPermissions)
        shadowOf(details.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // Clears the intents recorded so far, so the next one read comes from the second share.
        shadowOf(details).clearNextStartedActivities()
        details.clickMenu(R.id.action_share)
        // The photo is saved before the chooser starts, so the test waits until some activity has
        // started.
        waitUntil { shadowOf(details).peekNextStartedActivity() != null }
        val chooser = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/*", "Sergeant"),
                listOf(send.action, send.type, send.getStringExtra(Intent.EXTRA_SUBJECT)))
        val monday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY
        // On a Monday the text gets an extra hashtag, so the expected text depends on the day the
        // test runs.
        assertEquals("Look at my painted Sergeant!" + (if (monday) " #MiniMonday" else ""),
                send.getStringExtra(Intent.EXTRA_TEXT))
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The file name is media_, the mini's name, four random letters or digits and .jpg, under
        // the provider's pictures path.
        assertTrue(stream.toString(), stream.toString().matches(
                Regex("content://com.jalnotor.eternal.android.provider/pictures/Eternal/media_Sergeant_[A-Za-z0-9]{4}\\.jpg")))
        // The read grant lets the receiving app open the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading the URI back through the content resolver shows that the file holds the 400 px
        // photo.
        assertEquals(400, BitmapFactory.decodeStream(app.contentResolver.openInputStream(stream)).width)
    }

    @Test
    fun miniIsAddedToAChosenCollection() {
        val mini = storeMini("Sergeant")
        storeCollection("Alpha", mini)
        storeCollection("Bravo")
        storeCollection("Charlie")
        val details = openDetails(mini)
        // settle lets the collection list load, so the dialog offers every choice.
        settle()

        details.clickMenu(R.id.action_add_collection)
        // Item 0 is "New collection". Alpha is missing because it already holds the mini, and the
        // rest follow in descending name order.
        assertEquals(listOf("New collection", "Charlie", "Bravo"), items(dialog().listView.adapter))
        // Position 1 is Charlie.
        dialog().listView.performItemClick(null, 1, 0)
        assertEquals("Sergeant was added to the collection.", toast())
        waitUntil { allCollections().single { it.name == "Charlie" }.listMiniIds == listOf(mini.id) }

        details.clickMenu(R.id.action_add_collection)
        dialog().listView.performItemClick(null, 0, 0)
        // Choosing "New collection" opens the add-collection screen instead of adding the mini.
        assertEquals(AddCollectionActivity::class.java.name, shadowOf(details).nextStartedActivity.component!!.className)
    }
}
