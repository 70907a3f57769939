/*
 * Hosts the permission play-out page in a WebView that loads the URL from the given PPPSettings.
 * The page stays invisible until its script calls back through PermissionPlayOutWebInterface,
 * which receives the same settings and this fragment as listener. The show, close and client-ready
 * callbacks update visibility, record the shown state for the account and send tracking events.
 * Settings, account id and uuid travel in the argument bundle built by newInstance and are read
 * lazily on first use.
 */
package com.meltarix.portal.ui.permissionPlayOut

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.util.TimeTracker

import de.web.mobile.android.mail.R

import javax.inject.Inject

/**
 * Null-safe read: a null bundle and a missing key both yield defaultValue, so accountId becomes -1
 * when arguments are absent.
 */
fun Bundle?.getLongWithDefaultIfNull(key: String, defaultValue: Long): Long = this?.getLong(key, defaultValue) ?: defaultValue

/**
 * Shows the permission play-out web page over the host's content. The page stays hidden until its
 * script says it is ready to be seen, and closes itself through the script interface.
 */
class PermissionPlayOutDialogFragment : Fragment(), PermissionPlayOutWebInterface.PermissionPlayOutWebInterfaceListener {

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var permissionPlayOutHelper: PermissionPlayOutHelper

    @Inject
    lateinit var timeTracker: TimeTracker

    private lateinit var webView: WebView

    /**
     * Throws if arguments are missing or hold no settings under KEY_SETTINGS, because the cast
     * target is non-null.
     */
    private val pppSettings: PPPSettings by lazy {
        requireArguments().getSerializable(KEY_SETTINGS) as PPPSettings
    }

    /**
     * A missing uuid becomes an empty string rather than null.
     */
    private val accountUuid: String by lazy { requireArguments().getString(KEY_ACCOUNT_UUID).orEmpty() }

    private val accountId: Long by lazy { arguments.getLongWithDefaultIfNull(KEY_ACCOUNT_ID, NO_ACCOUNT_ID) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the lateinit @Inject fields; the callbacks below read them, and touching them
        // before this runs throws.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_permission_play_out_dialog, container, false)
        webView = view.findViewById(R.id.permission_play_out_webview)
        // Stays hidden until the page script triggers showWebView.
        webView.visibility = View.INVISIBLE
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps any navigation inside this WebView instead of handing it to
        // a browser.
        webView.webViewClient = WebViewClient()
        // Registered before loadUrl so the interface is present when the page's script first runs.
        webView.addJavascriptInterface(PermissionPlayOutWebInterface(pppSettings, this), PermissionPlayOutWebInterface.NAME)
        webView.loadUrl(pppSettings.url)
        return view
    }

    /**
     * Called by the page's script on a background thread.
     */
    override fun showWebView() {
        // View changes must run on the main thread; if the fragment is detached, activity is null
        // and the call is dropped.
        activity?.runOnUiThread {
            // Guards against the fragment being removed between posting and running.
            if (isAdded) {
                webView.visibility = View.VISIBLE
                permissionPlayOutHelper.setShown(accountUuid)
                // For example, an empty forcePermissionLayer sends "permmode=campaign".
                tracker.callTracker(accountId, MailTrackerSections.PPP_LAYER_SHOWN, "permmode=${pppSettings.pppMode}")
            }
        }
    }

    override fun closeWebView() {
        activity?.runOnUiThread {
            if (isAdded) {
                // Closes by popping the parent manager's back stack.
                parentFragmentManager.popBackStack()
            }
        }
    }

    /**
     * The time from the access token to a ready page is tracked once per page.
     */
    override fun permissionClientReady() {
        val duration = timeTracker.trackEnd("durationsinceaccesstoken")
        tracker.callTracker(accountId, MailTrackerSections.PPP_CLIENT_READY, "durationsinceaccesstoken=$duration")
    }

    companion object {
        private const val KEY_SETTINGS = "ppp_settings"
        private const val KEY_ACCOUNT_ID = "ppp_account_id"
        private const val KEY_ACCOUNT_UUID = "ppp_account_uuid"
        private const val NO_ACCOUNT_ID = -1L

        /**
         * Arguments are kept in a Bundle so the framework restores them on recreation; the
         * settings go in as Serializable.
         */
        @JvmStatic
        fun newInstance(pppSettings: PPPSettings, accountId: Long, accountUuid: String): PermissionPlayOutDialogFragment =
            PermissionPlayOutDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_SETTINGS, pppSettings)
                    putLong(KEY_ACCOUNT_ID, accountId)
                    putString(KEY_ACCOUNT_UUID, accountUuid)
                }
            }
    }
}
