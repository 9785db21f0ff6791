/*
 * Robolectric tests of the start screen and its surroundings: the empty list on a fresh start, the
 * one-time import of bundled paints, tab switching with titles, the about page and its store link,
 * and the logged screen events. Statics are reset before each test and background work is drained
 * after it, because the app reaches its database through a static field while each test gets a new
 * one. Screens are driven with the shared startApp, openNext and clickMenu helpers. Anything
 * asynchronous is awaited with waitUntil, not assumed.
 */
package com.jalnotor.eternal.android

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.jalnotor.eternal.android.models.DataContainer
import com.jalnotor.eternal.android.tools.FileUtils
import com.jalnotor.eternal.android.ui.activities.AboutActivity
import com.jalnotor.eternal.android.ui.activities.EternalActivity
import com.jalnotor.eternal.android.ui.activities.MainActivity
import com.jalnotor.eternal.android.ui.fragments.CollectionsFragment
import com.jalnotor.eternal.android.ui.fragments.ListMinisFragment
import com.jalnotor.eternal.android.ui.fragments.PaintsFragment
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
import org.robolectric.shadows.ShadowLog

/**
 * NATIVE graphics draws real bitmaps, and the qualifiers fix screen size and density, so layouts
 * are the same on every run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppJobsTest {

    @Before
    fun reset() = resetStatics()

    @After
    fun drain() = awaitBackgroundWork()

    /**
     * The !! fails the test if a screen has no action bar.
     */
    private fun title(activity: AppCompatActivity) = activity.supportActionBar!!.title.toString()

    @Test
    fun startShowsMyMinisWithItsEmptyView() {
        val main = startApp() as MainActivity

        val empty = main.findViewById<View>(R.id.emptyView)
        // The empty view appears only after the list's data has loaded, so the test waits for it.
        waitUntil { empty.visibility == View.VISIBLE }
        assertTrue(DataContainer.database.isOpen)
        assertEquals("My minis", title(main))
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is ListMinisFragment)
    }

    @Test
    fun firstStartImportsTheDefaultPaintsOnce() {
        // The expected count is read from the asset the app imports, so the test follows the
        // file's contents rather than a fixed number.
        val json = FileUtils.getStringFromAssets(app, "data/colors.json")
        val count = JsonParser.parseString(json).asJsonArray.size()
        val first = startApp()
        waitUntil { allPaints().size == count }
        assertTrue(allPaints().any { it.name == "Iron Metal" && it.color == "#6E7377" })

        first.finish()
        startApp()
        // settle gives the second start time to run any import, so an unchanged count afterwards
        // shows that nothing was added.
        settle()
        assertEquals(count, allPaints().size)
    }

    @Test
    fun bottomBarSwitchesTabsAndTitles() {
        val main = startApp() as MainActivity
        val bar = main.findViewById<BottomNavigationView>(R.id.bottomBar)
        val shown = { main.supportFragmentManager.findFragmentById(R.id.container) }

        // The assertions follow immediately, so the fragment swap and the title change must both
        // happen inside this call.
        bar.selectedItemId = R.id.action_collections
        assertTrue(shown() is CollectionsFragment)
        assertEquals("Collections", title(main))

        bar.selectedItemId = R.id.action_paints
        assertTrue(shown() is PaintsFragment)
        assertEquals("Paints", title(main))

        bar.selectedItemId = R.id.action_my_minis
        assertTrue(shown() is ListMinisFragment)
        assertEquals("My minis", title(main))
    }

    @Test
    fun aboutShowsItsPageAndSendsToTheStore() {
        val main = startApp()
        main.clickMenu(R.id.action_about)
        val about = openNext<AboutActivity>(main)

        val page = "file:///android_asset/about/about.html"
        assertEquals(page, shadowOf(about.findViewById<WebView>(R.id.aboutWebview)).lastLoadedUrl)
        // The WebView shadow records the URL but renders nothing, so the page text is checked in
        // the asset itself.
        assertTrue(FileUtils.getStringFromAssets(app, "about/about.html").contains("Eternal"))

        about.findViewById<View>(R.id.reviewLayout).performClick()
        // Robolectric records started intents instead of launching them, so the store intent is
        // inspected here.
        val market = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals(Uri.parse("market://details?id=com.jalnotor.eternal.android"), market.data)
    }

    @Test
    fun screensAndEventsAreReported() {
        val main = startApp() as MainActivity
        main.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.action_paints
        main.findViewById<View>(R.id.addPaintButton).performClick()

        val events = ShadowLog.getLogsForTag(EternalActivity.TAG)
                .filter { it.type == Log.INFO }.map { it.msg }
        // The comparison is exact and ordered over INFO entries under the tag, so an extra,
        // missing or reordered event fails the test.
        assertEquals(listOf("Event: SCREEN_MY_MINIS", "Event: SCREEN_HOME", "Event: SCREEN_PAINTS",
                "Event: EVENT_ADD_PAINT"), events)
    }
}
