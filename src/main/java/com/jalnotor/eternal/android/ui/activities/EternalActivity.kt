/*
 * Shared base for the app's screens. Each subclass supplies a screen name, which is logged as an
 * event whenever the screen resumes, and the up arrow is routed to the back action. The remaining
 * methods are small wrappers that subclasses call to set the action bar title, open a mini's
 * details by id, show or hide the soft keyboard, and lock or release the orientation.
 */
package com.jalnotor.eternal.android.ui.activities

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.util.Log
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.jalnotor.eternal.android.models.Mini

/**
 * Base of every screen: action bar helpers, keyboard and orientation control, and the screen
 * name each screen reports when it is shown.
 */
abstract class EternalActivity : AppCompatActivity() {

    companion object {
        /**
         * The log tag for sendEvent; AppJobsTest filters the log by this tag to read the events.
         */
        const val TAG = "Eternal"
        const val OVERSHOOT_DURATION = 400L

        @JvmStatic
        fun isMarshmallow(): Boolean {
            // Build.VERSION_CODES.M is API level 23, so this is true on that release and every
            // later one.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        }
    }

    override fun onResume() {
        super.onResume()
        // A null name skips the event. onResume runs each time the screen comes back to the front,
        // so returning from another screen logs again.
        getScreenName()?.let { sendEvent(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow goes back like the back key.
        if (item.itemId == android.R.id.home) {
            // Returning true marks the item as handled, so the superclass does not process it as
            // well.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Action bar

    fun initActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun initActionBar(@StringRes titleId: Int) {
        initActionBar()
        setActionbarTitle(titleId)
    }

    fun initActionBar(title: String) {
        initActionBar()
        setActionbarTitle(title)
    }

    fun setActionbarTitle(@StringRes titleId: Int) {
        supportActionBar?.setTitle(titleId)
    }

    fun setActionbarTitle(title: String) {
        supportActionBar?.title = title
    }

    // Navigation

    fun displayMiniDetails(miniId: String) {
        val intent = Intent(this, MiniDetailsActivity::class.java)
        // MiniDetailsActivity receives only the id in this extra, not the mini itself.
        intent.putExtra(MiniDetailsActivity.INTENT_MINI_ID, miniId)
        startActivity(intent)
    }

    fun displayMiniDetails(mini: Mini) {
        displayMiniDetails(mini.id)
    }

    // Keyboard

    fun showKeyboard() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the keyboard's current state, so this shows the keyboard only when
        // it is hidden.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    fun closeKeyboard() {
        // Without a focused view there is no window token to hide from, so the call is skipped.
        val focus = currentFocus ?: return
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(focus.windowToken, 0)
    }

    // Orientation

    fun lockCurrentOrientation() {
        // LOCKED keeps the current orientation until unlockForcedOrientation sets UNSPECIFIED,
        // which hands the choice back to the system.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
    }

    fun unlockForcedOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    // Analytics

    abstract fun getScreenName(): String?

    /**
     * Logging stand-in for analytics: no analytics service is used, so events go to the log.
     */
    fun sendEvent(event: String) {
        Log.i(TAG, "Event: $event")
    }
}
