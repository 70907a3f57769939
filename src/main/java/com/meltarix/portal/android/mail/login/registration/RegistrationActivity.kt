/*
 * Hosts the account-registration web page in a WebView and returns the result to its caller
 * through setResult. The page's JavaScript reports a created account through
 * RegistrationWebInterface into handleCredentials, which stores the email and password. Navigating
 * to the close URI ends the activity with auto-continue set. The back key, the toolbar navigation
 * button and the end of the web history also close it, but without auto-continue. Links marked
 * target=_blank are sent to an external browser intent instead of loading in the WebView.
 */
package com.meltarix.portal.android.mail.login.registration

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.meltarix.portal.android.mail.login.LoginModule
import com.meltarix.portal.android.mail.login.LoginModuleAdapter
import com.meltarix.portal.android.mail.login.R
import com.meltarix.portal.android.mail.mailutils.resolveAttributeRes

import javax.inject.Inject

import timber.log.Timber

class RegistrationActivity :
    AppCompatActivity(),
    RegistrationWebInterface.UserCredentialListener {

    companion object {
        const val TAG = "RegistrationActivity"

        /**
         * Result extra keys read by the caller. The email and password values may be null if the
         * page never reported credentials.
         */
        const val EXTRA_EMAIL = "extra_email"
        const val EXTRA_PASSWORD = "extra_password"
        const val EXTRA_AUTO_CONTINUE = "extra_auto-continue"
        const val REGISTRATION_DEBUG_PREFERENCES = "registration_debug"
        const val REGISTRATION_DEBUG_URL = "registration_debug_url"
        const val REGISTRATION_OVERRIDE_DEBUG_ENABLED = "registration_override_debug_enabled"

        /**
         * A URL containing this text anywhere is opened outside the WebView.
         */
        private const val TARGET_BLANK_QUERY_PARAMETER = "target=_blank"

        /**
         * The page's JavaScript reaches RegistrationWebInterface through this global name.
         */
        private const val REG_FINISHED_JAVASCRIPT_INTERFACE_NAME = "MaM_Mail_App"

        @JvmStatic
        fun getIntent(context: Context) = Intent(context, RegistrationActivity::class.java)
    }

    @Inject
    lateinit var mailAdapter: LoginModuleAdapter

    @Inject
    lateinit var headerProvider: WebAppHeaderProvider

    /**
     * These stay null until the page calls handleUserLoginCreated, and closeRegistration sends
     * whatever they hold at that moment.
     */
    private var email: String? = null
    private var password: String? = null

    private lateinit var webView: WebView
    private lateinit var toolbar: Toolbar
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before prepareWebView and loadWebViewContent, because both read the
        // lateinit injected fields.
        LoginModule.getLoginInjectionComponent().inject(this)

        setContentView(R.layout.activity_registration)
        progressBar = findViewById(R.id.progress_bar)
        toolbar = findViewById(R.id.toolbar)
        webView = findViewById(R.id.registration_webview)

        setupToolbar()
        // The interface and clients are installed before loadUrl so the first page load already
        // sees them.
        prepareWebView()
        loadWebViewContent()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun prepareWebView() {
        with(webView.settings) {
            javaScriptEnabled = true
            allowUniversalAccessFromFileURLs = false
            allowFileAccess = false
            // The app's user agent is built from the WebView's default string, so device details
            // stay in it.
            userAgentString = headerProvider.generateWebAppUserAgent(userAgentString)
        }
        webView.addJavascriptInterface(
            RegistrationWebInterface(this),
            REG_FINISHED_JAVASCRIPT_INTERFACE_NAME
        )
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The bar is made visible on every update and hidden only when progress reaches
                // 100.
                progressBar.visibility = View.VISIBLE
                progressBar.progress = newProgress
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                }
            }
        }
        webView.webViewClient = CustomWebViewClient()
        setUpWebViewBackAction()
    }

    private fun loadWebViewContent() {
        val installReferrerCampaign = getInstallReferrerCampaign()
        var registrationUrl = mailAdapter.getRegistrationUri()
        if (!TextUtils.isEmpty(installReferrerCampaign)) {
            registrationUrl = String.format("%s#.%s", registrationUrl, installReferrerCampaign)
        }
        webView.loadUrl(registrationUrl, getAdditionalHeaders())
    }

    private fun getInstallReferrerCampaign(): String =
        PreferenceManager.getDefaultSharedPreferences(this@RegistrationActivity)
            .getString(InstallReferrerReceiver.INSTALL_REFERRER_PREFERENCES_KEY, "")!!

    private fun isDebugUrlOverridden(): Boolean =
        getSharedPreferences(
            REGISTRATION_DEBUG_PREFERENCES,
            Context.MODE_PRIVATE
        ).getBoolean(REGISTRATION_OVERRIDE_DEBUG_ENABLED, false)

    /**
     * The WebView needs focus to receive key events. Only ACTION_UP of BACK is consumed, while the
     * DOWN event returns false and passes on.
     */
    private fun setUpWebViewBackAction() {
        webView.isFocusableInTouchMode = true
        webView.requestFocus()
        webView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                handleBackPress()
                return@setOnKeyListener true
            }
            false
        }
    }

    private fun handleBackPress() {
        // Back steps through the page history first and closes the registration only when no
        // history is left.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            closeRegistration(false)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.login_register_label)
        toolbar.setNavigationOnClickListener {
            closeRegistration(false)
        }
    }

    /**
     * The X-UI-APP header is attached only to this initial loadUrl request.
     */
    private fun getAdditionalHeaders() = mutableMapOf<String, String>().apply {
        this["X-UI-APP"] = headerProvider.getXuiAppHeader()
    }

    private fun closeRegistration(continueAutomatically: Boolean) {
        // The result is always RESULT_OK, even on cancel paths. The caller tells the cases apart
        // by the auto-continue flag and by whether credentials are present.
        val resultIntent = Intent().apply {
            putExtra(EXTRA_EMAIL, email)
            putExtra(EXTRA_PASSWORD, password)
            putExtra(EXTRA_AUTO_CONTINUE, continueAutomatically)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Invoked from RegistrationWebInterface.handleUserLoginCreated with the values the page's
     * JavaScript supplied.
     */
    override fun handleCredentials(email: String?, password: String?) {
        this.email = email
        this.password = password
    }

    private fun matchesTargetBlankUri(url: String?): Boolean {
        return url != null && url.contains(TARGET_BLANK_QUERY_PARAMETER)
    }

    private fun matchesCloseUri(url: String?): Boolean {
        // A prefix match, because the target URI handed to the page has tracking query parameters
        // appended after CLOSE_REGISTRATION_URI.
        return url != null && url.startsWith(RegistrationWebInterface.CLOSE_REGISTRATION_URI)
    }

    private inner class CustomWebViewClient : WebViewClient() {

        /**
         * The close URI is detected as soon as navigation starts, so its page never has to load.
         * This is the only path that closes with auto-continue true.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            if (matchesCloseUri(url)) {
                Timber.d("onPageStarted: user finished the welcome screen")
                closeRegistration(true)
            }
        }

        /**
         * This String-based overload serves older WebView versions. The WebResourceRequest
         * overload below applies the same target=_blank rule.
         */
        @Suppress("OverridingDeprecatedMember")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return if (matchesTargetBlankUri(url)) {
                Timber.d("matchesTargetBlankUri %s", url)
                startActivity(getBrowserLaunchIntent(url))
                // Returning true stops the WebView from also loading the URL.
                true
            } else {
                super.shouldOverrideUrlLoading(view, url)
            }
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            val url = request.url.toString()
            return if (matchesTargetBlankUri(url)) {
                Timber.d("matchesTargetBlankUri %s", request.url)
                startActivity(getBrowserLaunchIntent(url))
                true
            } else {
                super.shouldOverrideUrlLoading(view, request)
            }
        }

        private fun getBrowserLaunchIntent(url: String): Intent {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Including EXTRA_SESSION, even as null, marks the intent as a Custom Tabs request for
            // browsers that support it. The toolbar color is resolved from the theme attribute
            // customChromeTabActionBarColor.
            val extras = Bundle().apply {
                putString(CustomTabsIntent.EXTRA_SESSION, null)
                putInt(
                    CustomTabsIntent.EXTRA_TOOLBAR_COLOR,
                    ContextCompat.getColor(
                        this@RegistrationActivity,
                        resolveAttributeRes(
                            this@RegistrationActivity,
                            R.attr.customChromeTabActionBarColor
                        )
                    )
                )
            }
            intent.putExtras(extras)
            return intent
        }
    }
}
