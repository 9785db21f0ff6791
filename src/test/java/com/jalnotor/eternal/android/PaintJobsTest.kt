/*
 * Drives the Paints tab of the launched app under Robolectric on a fixed 360x640dp xhdpi screen.
 * It checks the paint rows' icons, the add, edit and delete dialogs, and how the add button reacts
 * to scrolling. Every test first calls paintsTab, which selects the tab and stores the
 * RecyclerView in list. paints, rowOf and iconCentre all read through that field, so they only
 * work after paintsTab. The main test seeds paints with storePaint before launch, then checks
 * through allPaints that each dialog action reached storage.
 */
package com.jalnotor.eternal.android

import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalnotor.eternal.android.ui.adapters.ColorAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PaintJobsTest {

    @Before
    fun reset() = resetStatics()

    @After
    fun drain() = awaitBackgroundWork()

    private lateinit var list: RecyclerView

    /**
     * Selecting the bottom bar item is what brings up the paint list. Without it, recyclerView
     * would be looked up on a different screen.
     */
    private fun paintsTab(): android.app.Activity {
        val main = startApp()
        main.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.action_paints
        list = main.findViewById(R.id.recyclerView)
        return main
    }

    /**
     * The cast assumes the Paints tab is showing, so it must follow paintsTab.
     */
    private fun paints() = (list.adapter as ColorAdapter).listColors

    /**
     * Waits until the adapter holds the name before taking its index. Otherwise indexOfFirst could
     * return -1 while the list is still loading.
     */
    private fun rowOf(name: String): View {
        waitUntil { paints().any { it.name == name } }
        return list.row(paints().indexOfFirst { it.name == name })
    }

    private fun iconCentre(row: View) = centre(row.findViewById<ImageView>(R.id.colorPreview).drawable)

    private fun confirm() = dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun paintsTabListsCreatesEditsAndDeletesPaints() {
        storePaint("Blood Red", "#CC2222")
        storePaint("Iron Metal", "#6E7377")
        val main = paintsTab()
        // Waits until the adapter's count matches the stored count, so both seeded paints are in
        // the list before any row is read.
        waitUntil { list.adapter != null && paints().size == allPaints().size }
        val red = rowOf("Blood Red")
        val metal = rowOf("Iron Metal")
        // A plain paint's row tints its icon with the stored colour, so the icon's centre pixel
        // equals #CC2222.
        assertEquals(Color.parseColor("#CC2222"), iconCentre(red))
        val icon = { id: Int -> (app.getDrawable(id) as BitmapDrawable).bitmap }
        // assertSame checks that both rows reuse the bitmap of the app's own drawable. "Iron
        // Metal" gets the metal icon and "Blood Red" the plain one.
        assertSame(icon(R.drawable.ic_palette_metal), (metal.findViewById<ImageView>(R.id.colorPreview).drawable as BitmapDrawable).bitmap)
        assertSame(icon(R.drawable.ic_palette), (red.findViewById<ImageView>(R.id.colorPreview).drawable as BitmapDrawable).bitmap)
        // The rows' tints stay on the rows: the icon itself keeps its own colour.
        val plain = BitmapFactory.decodeResource(app.resources, R.drawable.ic_palette)
        assertEquals(plain.getPixel(plain.width / 2, plain.height / 2), centre(app.getDrawable(R.drawable.ic_palette)!!))

        main.findViewById<View>(R.id.addPaintButton).performClick()
        dialog().findViewById<EditText>(R.id.colorNameField)!!.setText("Wine Red")
        confirm()
        // The dialog was given only a name, so the stored paint must have received a colour. It is
        // matched as "#" followed by six uppercase hex digits.
        waitUntil { allPaints().any { it.name == "Wine Red" && it.color!!.matches(Regex("#[0-9A-F]{6}")) } }

        // The paint is captured before the edit so that the later check on its id shows the row
        // changed in place, not that a new paint was added.
        val edited = paints().single { it.name == "Blood Red" }
        rowOf("Blood Red").performClick()
        val field = dialog().findViewById<EditText>(R.id.colorNameField)!!
        assertEquals("Blood Red", field.text.toString())
        field.setText("Dark Blood")
        confirm()
        waitUntil { allPaints().any { it.id == edited.id && it.name == "Dark Blood" } }

        rowOf("Wine Red").performClick()
        val edit = dialog()
        // Deleting takes two steps. The edit dialog's negative button opens a second dialog, found
        // with dialogAfter, and that dialog's positive button removes the paint.
        edit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        dialogAfter(edit)
        confirm()
        waitUntil { allPaints().none { it.name == "Wine Red" } }
    }

    @Test
    fun addButtonHidesOnScrollDownAndShowsOnScrollUp() {
        val main = paintsTab()
        val button = main.findViewById<View>(R.id.addPaintButton)
        // Requires more than 30 paints so that the list is tall enough to scroll by 400 pixels.
        waitUntil { list.adapter != null && paints().size > 30 }
        list.row(0)

        list.scrollBy(0, 400)
        waitUntil { button.visibility != View.VISIBLE }
        list.scrollBy(0, -400)
        waitUntil { button.visibility == View.VISIBLE }
    }
}
