/*
 * About screen that shows a bundled HTML page in a WebView. A tap on the review row sends the user
 * to this app's store listing. It reports itself to analytics under the about screen name.
 */
package com.jalnotor.eternal.android.ui.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.LinearLayout
import com.jalnotor.eternal.android.R
import com.jalnotor.eternal.android.tools.AnalyticsConstants

class AboutActivity: EternalActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        initActionBar()
        setActionbarTitle(R.string.about)

        val aboutWebView: WebView = findViewById(R.id.aboutWebview)
        // The android_asset URL path serves files from the app's assets folder, here
        // about/about.html.
        aboutWebView.loadUrl("file:///android_asset/about/about.html")

        findViewById<LinearLayout>(R.id.reviewLayout).setOnClickListener {
            // The market scheme opens the store listing for this app's own package; with no store to
            // handle it, the tap does nothing.
            val uri = Uri.parse("market://details?id=$packageName")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    override fun getScreenName(): String? {
        return AnalyticsConstants.SCREEN_ABOUT
    }

}
