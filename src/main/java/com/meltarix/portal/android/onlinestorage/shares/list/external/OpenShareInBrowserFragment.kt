/*
 * Shows a full-screen notice for a share link that can't be opened in the app, and offers to open
 * the link in Chrome or copy it to the clipboard. newInstance puts the link Uri and an own-share
 * flag into the arguments. onCreate injects dependencies, reads both arguments and turns the link
 * into an https URL. onViewCreated picks the title and description from the flag and wires the
 * action button to open-or-copy. onResume sends the tracking events, so they are sent again each
 * time the screen returns to the foreground.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.pm.PackageManager.MATCH_DEFAULT_ONLY
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.EmptyStateViewManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection

import javax.inject.Inject

class OpenShareInBrowserFragment : Fragment() {

    @Inject
    lateinit var shareUrlConstructor: ShareUrlConstructor

    @Inject
    lateinit var tracker: Tracker

    private lateinit var shareUrl: Uri
    private var isOwnShare: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before convertToUrlIfNeeded below, which uses shareUrlConstructor.
        ComponentProvider.getApplicationComponent().inject(this)
        // The !! throws if the fragment was created without the arguments that newInstance sets.
        val uri = arguments?.getParcelable<Uri>(KEY_SHARE_DATA)!!
        isOwnShare = arguments?.getBoolean(KEY_OWN_SHARE)!!
        shareUrl = convertToUrlIfNeeded(uri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cloud_empty_state, container, false)
    }

    override fun onResume() {
        super.onResume()
        trackPi()
        // Passes the Uri as it arrived, not the converted shareUrl, so the query check sees the
        // received link.
        maybeTrackPotentialQrUpload(arguments?.getParcelable(KEY_SHARE_DATA))
    }

    private fun trackPi() {
        // The reason is reported as "ownShare" when the share belongs to the user and as
        // "loggedOut" otherwise.
        val reason = if (isOwnShare) "ownShare" else "loggedOut"
        tracker.callTracker(TrackerSection.PI_NON_BROWSABLE_EXTERNAL_SHARE, "reason=$reason")
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val subtitle1 = if (isOwnShare) getString(R.string.cloud_external_share_yours_title) else getString(R.string.cloud_external_share_log_in)
        val subtitle2 = if (isOwnShare) {
            getString(R.string.cloud_external_share_own_share_opened)
        } else {
            getString(R.string.cloud_external_share_no_account, getString(R.string.cloud_brand_name))
        }

        // The action button shows the URL itself as its label, and tapping it runs the
        // open-or-copy path.
        EmptyStateViewManager(view).showState(
                titleText = subtitle1,
                descriptionText = subtitle2 + " " + getString(R.string.cloud_external_share_open_in_browser),
                animatedVectorDrawableRes = R.drawable.cloud_avd_account,
                actionText = shareUrl.toString()
        ) {
            openInChromeOrCopyToClipboard()
        }
    }

    // Links that are not https are turned into a web share URL
    private fun convertToUrlIfNeeded(uri: Uri): Uri {
        return if (uri.scheme.equals("https")) {
            uri
        } else {
            Uri.parse(shareUrlConstructor.constructShareUrl(uri.toString()))
        }
    }

    private fun openInChromeOrCopyToClipboard() {
        val intent = Intent(Intent.ACTION_VIEW, shareUrl)
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        // Limiting the intent to the Chrome package makes resolveActivity return null when no
        // matching Chrome activity exists, which triggers the clipboard fallback.
        intent.setPackage(CHROME_PACKAGE_NAME)

        val flags = MATCH_DEFAULT_ONLY
        val chromeIntent = requireActivity().packageManager.resolveActivity(intent, flags)

        if (chromeIntent != null) {
            startActivity(intent)
            // The hosting activity is closed once the browser has taken over.
            requireActivity().finish()
        } else {
            putLinkToClipboard()
        }
    }

    private fun maybeTrackPotentialQrUpload(shareUri: Uri?) {
        // Only an exact match of the whole query string counts, so "qrupload&x=1" is not treated
        // as a QR upload.
        val isQrUpload = shareUri != null && shareUri.query == QR_UPLOAD_QUERY
        if (isOwnShare && isQrUpload) {
            tracker.callTracker(TrackerSection.ACTION_NON_BROWSABLE_EXTERNAL_SHARE_FOR_QR_UPLOAD)
        }
    }

    private fun putLinkToClipboard() {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The URL text is used both as the clip label and as its content.
        val clip = ClipData.newRawUri(shareUrl.toString(), shareUrl)
        clipboard.setPrimaryClip(clip)

        Toast.makeText(requireContext(), R.string.cloud_sharing_url_copied, LENGTH_SHORT).show()
    }

    companion object {

        private const val KEY_SHARE_DATA = "KEY_SHARE_DATA"
        private const val CHROME_PACKAGE_NAME = "com.android.chrome"
        private const val KEY_OWN_SHARE = "KEY_OWN_SHARE"
        private const val QR_UPLOAD_QUERY = "qrupload"

        /**
         * The fragment should be built only through this factory, because onCreate needs both
         * arguments to be present.
         */
        fun newInstance(data: Uri, isOwnShare: Boolean) = OpenShareInBrowserFragment()
                .apply {
                    arguments = bundleOf(
                            KEY_SHARE_DATA to data,
                            KEY_OWN_SHARE to isOwnShare
                    )
                }
    }
}
