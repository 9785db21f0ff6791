/*
 * Home screen that shows one fragment at a time in R.id.container: the minis list, collections or
 * paints. Bottom-bar taps replace the fragment and set a matching action bar title. On each
 * creation it checks the stored paint colors and, if there are none, reads a bundled JSON asset on
 * a background thread and passes the text to the view model to load. The options menu opens the
 * About screen.
 */
package com.jalnotor.eternal.android.ui.activities

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jalnotor.eternal.android.R
import com.jalnotor.eternal.android.models.DataContainer
import com.jalnotor.eternal.android.models.PaintColor
import com.jalnotor.eternal.android.tools.AnalyticsConstants
import com.jalnotor.eternal.android.tools.FileUtils
import com.jalnotor.eternal.android.ui.fragments.CollectionsFragment
import com.jalnotor.eternal.android.ui.fragments.EternalFragment
import com.jalnotor.eternal.android.ui.fragments.ListMinisFragment
import com.jalnotor.eternal.android.ui.fragments.PaintsFragment
import com.jalnotor.eternal.android.ui.viewModels.MainViewModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Tasks
import kotlinx.android.synthetic.main.activity_main.*
import java.util.concurrent.Callable

class MainActivity : EternalActivity() {

    private val viewModel: MainViewModel by lazy {
        ViewModelProviders.of(this).get(MainViewModel::class.java)
    }

    companion object {
        /**
         * Public request code for adding a mini, available to other classes.
         */
        const val REQUEST_ADD_MINI = 1003
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // Only on a fresh start; after recreation the fragment manager restores the current
        // fragment itself.
        if (savedInstanceState == null) {
            // commitNowAllowingStateLoss runs the transaction synchronously and does not throw if
            // state was already saved.
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, ListMinisFragment.newInstance())
                    .commitNowAllowingStateLoss()
            setActionbarTitle(R.string.my_minis)
        }

        bottomBar.setOnNavigationItemSelectedListener {
            onNavigationItemSelected(it.itemId)
            // Returning true marks the tapped item as selected.
            true
        }

        importColorsIfNeeded()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when(item.itemId) {
            R.id.action_about -> onAboutClick()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun onNavigationItemSelected(itemId: Int) {

        // Any unknown id falls back to the minis list, and the title mapping below uses the same
        // fallback so fragment and title match.
        val fragment: EternalFragment = when (itemId) {
            R.id.action_collections -> CollectionsFragment.newInstance()
            R.id.action_paints -> PaintsFragment.newInstance()
            else -> ListMinisFragment.newInstance()
        }
        val titleId = when (itemId) {
            R.id.action_collections -> R.string.collections
            R.id.action_paints -> R.string.paints
            else -> R.string.my_minis
        }

        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commitNowAllowingStateLoss()
        setActionbarTitle(titleId)
    }

    private fun importColorsIfNeeded() {
        val all = DataContainer.database.paintDao().getAll()
        all.observe(this, Observer<List<PaintColor>> {
            // Detaches after the first emission so the check runs once; otherwise inserting the
            // imported colors would trigger the observer again.
            all.removeObservers(this@MainActivity)

            if (it == null || it.isEmpty()) {
                // Tasks.call runs the asset read on AsyncTask's thread pool, off the main thread.
                Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, Callable {
                    FileUtils.getStringFromAssets(this@MainActivity, "data/colors.json")
                }).addOnCompleteListener(this@MainActivity, OnCompleteListener {
                    viewModel.loadPaintColorsFromJson(it.result!!)
                })

            }
        })
    }

    private fun onAboutClick() {
        startActivity(Intent(this, AboutActivity::class.java))
    }

    /**
     * Screen name for analytics.
     */
    override fun getScreenName(): String? {
        return AnalyticsConstants.SCREEN_HOME
    }

}
