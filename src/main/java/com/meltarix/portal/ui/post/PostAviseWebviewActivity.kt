/*
 * Hosts a WebView driven by PostAviseWebviewViewModel. onCreate picks the start path from the
 * intent, and the view model works out the url. The observers load that url, toggle the progress
 * bar, hand urls to a browser or close the screen. The page calls back through a JavaScript
 * interface to hide the progress bar or close the screen.
 */
package com.meltarix.portal.ui.post

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.appmon.AppMonEvents
import com.meltarix.portal.appmon.MailAppMonProxy
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.BaseActivity
import com.meltarix.portal.ui.registration.WebAppHeaderProvider
import com.meltarix.portal.util.viewmodel.EventObserver

import de.web.mobile.android.mail.R

import javax.inject.Inject

/**
 * Shows the post notice web application, signed in with a one-time token of the account. Started
 * from the account settings (with an account id) or by a link (TAN or activation link).
 */
class PostAviseWebviewActivity : BaseActivity(), PostAviseWebInterface.PostAviseInterfaceListener {

    @Inject
    lateinit var viewModelFactory: PostAviseWebviewViewModelFactory

    @Inject
    lateinit var headerProvider: WebAppHeaderProvider

    @Inject
    lateinit var mailAppMonProxy: MailAppMonProxy

    private lateinit var viewModel: PostAviseWebviewViewModel
    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because the view model factory and header provider used below
        // are injected fields.
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.activity_post_avise_webview)
        setupToolbar()

        webView = findViewById(R.id.post_avise_webview)
        progressBar = findViewById(R.id.post_avise_progress)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps links the page opens inside this WebView instead of handing
        // them to another app.
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(PostAviseWebInterface(this), PostAviseWebInterface.NAME)

        viewModel = ViewModelProvider(this, viewModelFactory).get(PostAviseWebviewViewModel::class.java)
        // Link starts carry no campaign extra, so they get the deep link campaign.
        viewModel.campaign = intent.getStringExtra(EXTRA_CAMPAIGN) ?: CAMPAIGN_DEEPLINK
        observeViewModel()

        // Runs on first creation only. The account extra wins over a link; a link with a u query
        // parameter goes to TAN handling, as in "?u=x", and any other link goes to activation
        // handling. An intent with neither closes the screen.
        if (savedInstanceState == null) {
            val link = intent.data
            when {
                intent.hasExtra(EXTRA_ACCOUNT_ID) -> viewModel.setAccount(intent.getLongExtra(EXTRA_ACCOUNT_ID, -1))
                link != null && link.getQueryParameter(TAN_EMAIL_PARAMETER) != null -> viewModel.handleTANUrl(link.toString())
                link != null -> viewModel.handleActivationUrl(link.toString())
                else -> finish()
            }
        } else {
            // After recreation, ViewModelProvider keeps the view model, so only the WebView's own
            // history and state are restored here.
            webView.restoreState(savedInstanceState)
        }
    }

    private fun observeViewModel() {
        viewModel.showProgressDialogLiveData.observe(this, Observer { show ->
            progressBar.visibility = if (show) View.VISIBLE else View.GONE
        })
        viewModel.urlLiveData.observe(this, Observer { url ->
            val headers = mapOf("X-UI-APP" to headerProvider.xuiAppHeader)
            webView.loadUrl(url, headers)
        })
        viewModel.startBrowserLiveData.observe(this, Observer { url -> openInBrowser(url) })
        // Close and error arrive through EventObserver, unlike the progress, url and browser
        // values, which are observed as plain values.
        viewModel.closeLiveData.observe(this, EventObserver { finish() })
        viewModel.errorEventLiveData.observe(this, EventObserver { messageRes ->
            Toast.makeText(this, messageRes, Toast.LENGTH_LONG).show()
            finish()
        })
    }

    private fun openInBrowser(url: String) {
        try {
            // The screen finishes whether or not a browser was found. A missing browser is
            // reported to app monitoring and shown as a toast.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            mailAppMonProxy.sendEvent(AppMonEvents.POST_AVISE_BROWSER_NOT_FOUND)
            Toast.makeText(this, R.string.account_settings_post_avise_error_try_later, Toast.LENGTH_LONG).show()
        }
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back first walks the page history and leaves the screen only when there is no page to go
        // back to.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Called by the web page from a background thread.
     */
    override fun onReady() {
        // Views may be changed only on the UI thread, so both interface callbacks post their work
        // there.
        runOnUiThread { progressBar.visibility = View.GONE }
    }

    override fun closeWebApp() {
        runOnUiThread { finish() }
    }

    override fun getScreenName(): String = "post_avise_webview"

    companion object {
        private const val EXTRA_ACCOUNT_ID = "post_avise_account_id"
        private const val EXTRA_CAMPAIGN = "post_avise_campaign"
        private const val CAMPAIGN_DEEPLINK = "postavise_deeplink"
        private const val TAN_EMAIL_PARAMETER = "u"

        /**
         * Builds the intent for the account path; its campaign extra replaces the deep link
         * default.
         */
        @JvmStatic
        fun getIntent(context: Context, accountId: Long, campaign: String): Intent =
            Intent(context, PostAviseWebviewActivity::class.java)
                .putExtra(EXTRA_ACCOUNT_ID, accountId)
                .putExtra(EXTRA_CAMPAIGN, campaign)
    }
}
