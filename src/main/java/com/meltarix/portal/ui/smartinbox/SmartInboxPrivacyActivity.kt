/*
 * Shows a privacy page in a WebView, taking the title and URL from the intent extras PRIVACY_TITLE
 * and PRIVACY_URL. The progress bar is shown when a page starts loading and hidden when it
 * finishes. A null or empty URL closes the activity at once, and the toolbar's home button acts as
 * back.
 */
package com.meltarix.portal.ui.smartinbox

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.VISIBLE
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.util.UserAgentCreator

import de.web.mobile.android.mail.R

import javax.inject.Inject

class SmartInboxPrivacyActivity : AppCompatActivity() {

    @Inject
    lateinit var userAgentCreator: UserAgentCreator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_inbox_privacy)
        ComponentProvider.getApplicationComponent().inject(this)
        setSupportActionBar(findViewById(R.id.toolbar))
        val ab = supportActionBar
        ab?.run {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = intent.getStringExtra("PRIVACY_TITLE")
        }

        val progressbar = findViewById<ProgressBar>(R.id.progressbar)
        val wv = findViewById<WebView>(R.id.webview_privacy)
        // The app-specific agent is built from the WebView's default user agent string.
        wv.settings.userAgentString = userAgentCreator.getAppSpecificUserAgent(wv.settings.userAgentString)
        // Pages load with JavaScript turned off.
        wv.settings.javaScriptEnabled = false
        wv.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressbar.visibility = VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                progressbar.visibility = GONE
            }
        }

        val privacyUrl = intent.getStringExtra("PRIVACY_URL")
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
        if (!TextUtils.isEmpty(privacyUrl)) {
            wv.loadUrl(privacyUrl)
        } else {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
