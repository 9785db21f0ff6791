/*
 * Covers the app's validation and data rules under Robolectric, on the same fixed screen as the
 * other UI tests. Some tests work through activities and menus: mini and collection names, the
 * camera permission flow, the details screen, and the share error. Others call models, DAOs,
 * adapters, converters and image helpers directly. Statics are reset before each test and
 * background work is awaited after it. Rows are seeded through storeMini, storePaint and
 * storeCollection and read back through allMinis, allPaints and allCollections.
 */
package com.jalnotor.eternal.android

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.palette.graphics.Palette
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.request.target.Target
import com.jalnotor.eternal.android.models.Mini
import com.jalnotor.eternal.android.models.PaintColor
import com.jalnotor.eternal.android.models.dao.StringDaoConverter
import com.jalnotor.eternal.android.tools.ColorUtils
import com.jalnotor.eternal.android.ui.activities.AddCollectionActivity
import com.jalnotor.eternal.android.ui.activities.AddMiniActivity
import com.jalnotor.eternal.android.ui.adapters.MiniAdapter
import com.jalnotor.eternal.android.ui.adapters.MiniCollectionAdapter
import com.jalnotor.eternal.android.ui.viewModels.AddMiniViewModel
import com.jalnotor.eternal.android.ui.viewModels.PhotoViewerViewModel
import com.jalnotor.eternal.android.ui.views.ResizeTransform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RulesTest {

    @Before
    fun reset() = resetStatics()

    @After
    fun drain() = awaitBackgroundWork()

    /**
     * Clears earlier toasts first, so the returned text comes only from this menu click.
     */
    private fun validate(screen: Activity, menuItem: Int): String? {
        ShadowToast.reset()
        screen.clickMenu(menuItem)
        return toast()
    }

    @Test
    fun miniNeedsANameAPhotoAndThreeCharacters() {
        val add: AddMiniActivity = open(Intent(app, AddMiniActivity::class.java))
        val name = add.findViewById<EditText>(R.id.nameField)
        name.setText("  ")
        // A name made only of spaces counts as missing.
        assertEquals(string(R.string.add_mini_error_name), validate(add, R.id.action_validate))
        name.setText("Sergeant")
        // A real name still gets the same name error when no photo has been given.
        assertEquals(string(R.string.add_mini_error_name), validate(add, R.id.action_validate))

        val withPhoto: AddMiniActivity = open(Intent(app, AddMiniActivity::class.java)
                .putExtra(AddMiniActivity.INTENT_IMAGE, photoUri().toString()))
        withPhoto.findViewById<EditText>(R.id.nameField).setText("ab")
        // With a photo, a two-character name fails the three-character minimum.
        assertEquals(string(R.string.mini_name_length_error), validate(withPhoto, R.id.action_validate))

        // Settles first so that any pending save would have happened before the test checks that
        // neither screen finished and nothing was stored.
        settle()
        assertFalse(add.isFinishing || withPhoto.isFinishing)
        assertTrue(allMinis().isEmpty())

        withPhoto.findViewById<EditText>(R.id.nameField).setText("Sergeant")
        withPhoto.clickMenu(R.id.action_validate)
        waitUntil { withPhoto.isFinishing }
        assertEquals(listOf("Sergeant"), allMinis().map { it.name })
    }

    @Test
    fun deniedCameraIsNotAskedForAgainAtOnce() {
        val add: AddMiniActivity = open(Intent(app, AddMiniActivity::class.java))
        add.findViewById<View>(R.id.addMiniButton).performClick()
        val request = shadowOf(add).lastRequestedPermission
        shadowOf(add.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // The results pair with the request's permissions by position: the first is granted and
        // the second denied. Getting the same request object back shows that the denial did not
        // trigger a new request right away.
        add.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        assertSame(request, shadowOf(add).lastRequestedPermission)
    }

    @Test
    fun reboundRowsShowOnlyTheirNewItemsImage() {
        val list = startApp().findViewById<RecyclerView>(R.id.recyclerView)
        val undecoded = storeMini("Sergeant")
        val green = Mini()
        green.photoData = ByteArrayOutputStream().also {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
                    .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        // The same row is bound to two minis in turn. The first comes from storeMini, and the
        // second carries a JPEG of a solid green square.
        val minis = MiniAdapter(list.context, null, listOf(undecoded, green))
        val miniRow = minis.onCreateViewHolder(list, 0)
        minis.onBindViewHolder(miniRow, 0)
        minis.onBindViewHolder(miniRow, 1)
        settle()
        val shown = centre(miniRow.itemView.findViewById<ImageView>(R.id.miniImage).drawable)
        // The bounds allow for JPEG loss while proving the row shows the green photo bound last,
        // not the first mini's image.
        assertTrue(Color.green(shown) > 200 && Color.red(shown) < 60)

        // Alpha holds a mini and Bravo holds none. After the row is bound to Alpha and then Bravo,
        // it must show the placeholder rather than Alpha's image.
        val collections = MiniCollectionAdapter(null, listOf(storeCollection("Alpha", undecoded), storeCollection("Bravo")))
        val collectionRow = collections.onCreateViewHolder(list, 0)
        collections.onBindViewHolder(collectionRow, 0)
        collections.onBindViewHolder(collectionRow, 1)
        settle()
        assertTrue(showsPlaceholder(collectionRow.itemView.findViewById(R.id.miniImage)))
    }

    @Test
    fun collectionNeedsThreeCharacters() {
        val add: AddCollectionActivity = open(Intent(app, AddCollectionActivity::class.java))
        add.findViewById<EditText>(R.id.collectionNameField).setText("ab")
        assertEquals(string(R.string.collection_create_new_error), validate(add, R.id.action_validate))
        settle()
        assertFalse(add.isFinishing)
        assertTrue(allCollections().isEmpty())
    }

    @Test
    fun suggestionsKeepCloseOnesOnceWithAnExactMatchFirst() {
        // Greys differ only in Lab lightness: #646464 is L 42.4, #6E6E6E 46.4, #858585 55.5, #8C8C8C 58.3.
        val near = PaintColor("Near", "#6E6E6E")
        val exact = PaintColor("Exact", "#646464")
        val inside = PaintColor("Inside", "#858585")
        val outside = PaintColor("Outside", "#8C8C8C")
        val swatches = listOf(Palette.Swatch(Color.parseColor("#646464"), 10),
                Palette.Swatch(Color.parseColor("#666666"), 5))

        // Both swatches are grey and close to #646464. Exact comes first. Near and Inside follow
        // in their input order, each listed once even though two swatches can match them. Outside
        // is dropped, so the cut-off falls between Inside's and Outside's distance.
        val suggested = AddMiniViewModel().getSuggestedColors(swatches, listOf(near, outside, exact, inside))
        assertEquals(listOf("Exact", "Near", "Inside"), suggested.map { it.name })
    }

    @Test
    fun paintIsMetallicByNameAndEqualByName() {
        // The metallic check is not case-sensitive, as "IRON METAL" shows. "Gold Yellow" contains
        // a metal word but is still expected to be non-metallic.
        listOf("Gunmetal", "Bright Gold", "Blue Glaze", "Brown Shade Wash", "Ruby Gemstone", "IRON METAL")
                .forEach { assertTrue(it, PaintColor.isMetallic(it)) }
        listOf("Gold Yellow", "Blood Red").forEach { assertFalse(it, PaintColor.isMetallic(it)) }

        val red = PaintColor("Red", "#FF0000")
        // Equality and hashCode depend only on the name: the same name with different colours is
        // equal, and the same colour with different names is not.
        assertEquals(red, PaintColor("Red", "#00FF00"))
        assertEquals(red.hashCode(), PaintColor("Red", "#00FF00").hashCode())
        assertNotEquals(red, PaintColor("Blue", "#FF0000"))
    }

    @Test
    fun idListsRoundTripThroughJson() {
        val converter = StringDaoConverter()
        val json = converter.fromListIds(arrayListOf("a", "b"))
        assertEquals("[\"a\",\"b\"]", json)
        assertEquals(listOf("a", "b"), converter.toListIds(json))
        // Null is passed through as null in both directions rather than becoming an empty list.
        assertNull(converter.fromListIds(null))
        assertNull(converter.toListIds(null))
    }

    @Test
    fun daosOrderAndLookUpRows() {
        val old = storeMini("Old", postDate = 1000)
        storeMini("New", postDate = 2000)
        // Minis come back newest first by postDate, 2000 before 1000. Looking up by ids skips the
        // unknown "missing" id.
        assertEquals(listOf("New", "Old"), allMinis().map { it.name })
        assertEquals(listOf("Old"), db.miniDao().getMinisByIds(listOf(old.id, "missing")).await().map { it.name })

        storePaint("Zinc", "#111111")
        val amber = storePaint("Amber", "#222222")
        // Paints come back in name order, Amber before Zinc, whatever order they were stored in.
        assertEquals(listOf("Amber", "Zinc"), allPaints().map { it.name })
        assertEquals(listOf(amber), background { db.paintDao().getPaintsByIds(listOf(amber.id, "missing")) })

        storeCollection("Alpha")
        val mid = storeCollection("Mid", old)
        storeCollection("Zulu")
        // The expected lists are both reverse alphabetical and newest first. After Mid is renamed
        // to Beta, the order stays the same under either reading.
        assertEquals(listOf("Zulu", "Mid", "Alpha"), allCollections().map { it.name })
        // The mini added at creation is kept as the collection's only id.
        assertEquals(listOf(old.id), db.miniCollectionDao().getCollectionById(mid.id).await().listMiniIds)
        mid.name = "Beta"
        background { db.miniCollectionDao().update(mid) }
        val zulu = allCollections().single { it.name == "Zulu" }
        background { db.miniCollectionDao().delete(zulu) }
        assertEquals(listOf("Beta", "Alpha"), allCollections().map { it.name })
    }

    @Test
    fun resizeBringsTheLongerSideTo1280() {
        val resize = ResizeTransform(app)
        val pool = BitmapPoolAdapter()
        fun size(width: Int, height: Int): List<Int> {
            val source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val result = resize.transform(BitmapResource.obtain(source, pool), Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
            return listOf(result.width, result.height)
        }
        // Scaling 2560x1440 by 1280/2560 gives 1280x720. For 1000x3000 the factor is 1280/3000,
        // and 1000 times that is 426.67, stored as 426.
        assertEquals(listOf(1280, 720), size(2560, 1440))
        assertEquals(listOf(426, 1280), size(1000, 3000))

        val small = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888)
        // When the longer side is already under 1280, the same bitmap object is returned unscaled.
        assertSame(small, resize.transform(BitmapResource.obtain(small, pool), Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get())
    }

    @Test
    fun darkerScalesColourAndKeepsAlpha() {
        // Each colour channel is multiplied by 0.5 (200, 100, 50 become 100, 50, 25), while alpha
        // stays at 128.
        assertEquals(Color.argb(128, 100, 50, 25), ColorUtils.darker(Color.argb(128, 200, 100, 50), 0.5f))
    }

    @Test
    fun miniWithoutStoredPaintIdsLoadsNone() {
        val model = PhotoViewerViewModel()
        // A new Mini has no stored paint ids. The load leaves the LiveData value null and the
        // paint list empty.
        val loaded = model.loadMiniPaintColors(Mini())
        settle()
        assertNull(loaded.value)
        assertTrue(model.listMiniPaintColors.isEmpty())
    }

    @Test
    fun detailsHideEmptyFields() {
        // An empty army and a null game are both expected to hide their views and the hobby
        // layout.
        val details = openDetails(storeMini("Sergeant", army = "", game = null))

        val hobby = details.findViewById<View>(R.id.hobbyLayout)
        waitUntil { hobby.visibility == View.GONE }
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.miniArmy, R.id.miniGame)
                .map { details.findViewById<View>(it).visibility })
    }

    @Test
    fun failedPhotoWriteToastsAnError() {
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        pictures.mkdirs()
        // A plain file named "Eternal" occupies the path where the pictures folder would be
        // created. Writing the shared image then fails and shows the error toast.
        File(pictures, "Eternal").writeText("not a folder")
        // The storage permission is granted first so that sharing goes as far as the write
        // attempt.
        shadowOf(app as android.app.Application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        val details = openDetails(storeMini("Sergeant"))
        details.clickMenu(R.id.action_share)
        waitUntil { toast() == string(R.string.save_media_image_error) }
    }
}
