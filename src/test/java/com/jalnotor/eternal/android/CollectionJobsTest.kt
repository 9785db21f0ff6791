/*
 * Robolectric tests of collections as a user handles them: the collections tab and its rows,
 * creating and renaming through one screen, and the details screen that lists, opens, removes and
 * deletes. Data is stored directly through the shared DAO helpers, and the UI must then pick it up
 * from the database's LiveData. Most checks therefore wait with waitUntil or row() rather than
 * read at once. Statics are reset before each test and background work is drained after it.
 */
package com.jalnotor.eternal.android

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalnotor.eternal.android.ui.activities.AddCollectionActivity
import com.jalnotor.eternal.android.ui.activities.CollectionDetailsActivity
import com.jalnotor.eternal.android.ui.activities.MiniDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CollectionJobsTest {

    @Before
    fun reset() = resetStatics()

    @After
    fun drain() = awaitBackgroundWork()

    /**
     * The returned list belongs to the tab's fragment, and its context is the main screen, which
     * callers use to read started intents.
     */
    private fun collectionsTab(): RecyclerView {
        val main = startApp()
        main.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.action_collections
        return main.findViewById(R.id.recyclerView)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun collectionsTabListsCollections() {
        val list = collectionsTab()
        val main = list.context as android.app.Activity
        val empty = main.findViewById<View>(R.id.emptyView)
        waitUntil { empty.visibility == View.VISIBLE }

        // The collections are stored after the tab is already showing, so the list must react to
        // the database change, not to the screen opening.
        storeCollection("Alpha", storeMini("Sergeant"))
        storeCollection("Bravo")
        waitUntil { empty.visibility == View.GONE }
        // Bravo comes first because the DAO sorts names in descending order. Alpha counts one mini
        // and Bravo none.
        val bravo = list.row(0)
        val alpha = list.row(1)
        assertEquals(listOf("Bravo", "0", "Alpha", "1"), listOf(bravo.text(R.id.miniName),
                bravo.text(R.id.minisCount), alpha.text(R.id.miniName), alpha.text(R.id.minisCount)))
        // A collection without minis keeps the placeholder image. Alpha's row must replace it with
        // its mini's photo, which loads asynchronously.
        assertTrue(showsPlaceholder(bravo.findViewById(R.id.miniImage)))
        val alphaImage = alpha.findViewById<ImageView>(R.id.miniImage)
        waitUntil { alphaImage.drawable != null && !showsPlaceholder(alphaImage) }

        main.findViewById<View>(R.id.addCollectionButton).performClick()
        // Robolectric only records the started intent, so the target class name is compared.
        assertEquals(AddCollectionActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun collectionIsCreatedThenRenamed() {
        val add: AddCollectionActivity = open(Intent(app, AddCollectionActivity::class.java))
        add.findViewById<EditText>(R.id.collectionNameField).setText("Night Lords")
        add.clickMenu(R.id.action_validate)
        // The screen finishes right after the menu click, before the write lands, so the database
        // is polled afterwards.
        assertTrue(add.isFinishing)
        waitUntil { allCollections().size == 1 }
        val stored = allCollections().single()
        assertEquals("Night Lords", stored.name)

        // Passing the stored id opens the same screen in rename mode. The field fills
        // asynchronously, hence the wait below.
        val rename: AddCollectionActivity = open(Intent(app, AddCollectionActivity::class.java)
                .putExtra(AddCollectionActivity.INTENT_COLLECTION_ID, stored.id))
        val field = rename.findViewById<EditText>(R.id.collectionNameField)
        waitUntil { field.text.toString() == "Night Lords" }
        assertEquals("Night Lords", rename.findViewById<TextView>(R.id.collectionTitle).text.toString())
        field.setText("Iron Warriors")
        rename.clickMenu(R.id.action_validate)
        waitUntil { allCollections().single().name == "Iron Warriors" }
        // The id is unchanged after the rename, so the existing row was updated rather than a new
        // one inserted.
        assertEquals(stored.id, allCollections().single().id)
    }

    @Test
    fun collectionDetailsListsAndManagesItsMinis() {
        // Row 0 is expected to be first, which is both the earlier entry in listMiniIds and the
        // later postDate (2000 against 1000).
        val first = storeMini("Sergeant", postDate = 2000)
        val second = storeMini("Captain", postDate = 1000)
        val collection = storeCollection("Alpha", first, second)
        val tab = collectionsTab()
        tab.row(0).performClick()
        val details = openNext<CollectionDetailsActivity>(tab.context as android.app.Activity)

        val list = details.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals("Alpha", details.supportActionBar!!.title.toString())
        list.row(0).performClick()
        assertEquals(first.id, shadowOf(details).nextStartedActivity.getStringExtra(MiniDetailsActivity.INTENT_MINI_ID))

        // A long press on row 1 removes second. The toast shows at once, while the stored list and
        // the adapter update afterwards.
        list.row(1).performLongClick()
        assertEquals("The mini was removed from the collection.", toast())
        waitUntil { allCollections().single().listMiniIds == listOf(first.id) && list.adapter!!.itemCount == 1 }
        // Renaming the removed mini must not bring it back: after settle the adapter still holds
        // one item.
        second.name = "Major"
        background { db.miniDao().update(second) }
        settle()
        assertEquals(1, list.adapter!!.itemCount)
        details.clickMenu(R.id.action_remove_from_collection)
        // This menu item only explains the long-press gesture; it removes nothing itself.
        assertEquals("Press a mini long to remove it from the collection.", toast())

        details.clickMenu(R.id.action_edit)
        val edit = shadowOf(details).nextStartedActivity
        assertEquals(AddCollectionActivity::class.java.name, edit.component!!.className)
        assertEquals(collection.id, edit.getStringExtra(AddCollectionActivity.INTENT_COLLECTION_ID))

        details.clickMenu(R.id.action_delete)
        // Deletion needs the confirmation. The screen finishes and the row disappears after the
        // positive button is pressed.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { details.isFinishing && allCollections().isEmpty() }
    }

    @Test
    fun collectionWithoutMinisShowsItsEmptyView() {
        val collection = storeCollection("Alpha")
        val details: CollectionDetailsActivity = open(Intent(app, CollectionDetailsActivity::class.java)
                .putExtra(CollectionDetailsActivity.INTENT_COLLECTION_ID, collection.id))

        val empty = details.findViewById<View>(R.id.emptyView)
        waitUntil { empty.visibility == View.VISIBLE }
        // With no minis the list itself is hidden, not just left empty.
        assertEquals(View.GONE, details.findViewById<View>(R.id.recyclerView).visibility)
    }
}
