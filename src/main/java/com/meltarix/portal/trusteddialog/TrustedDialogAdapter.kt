/*
 * Supplies the trusted dialog module with its settings: the injected HTTP client, a bucket value
 * from the bucket provider, and three strings from the app's string resources.
 */
package com.meltarix.portal.trusteddialog

import android.content.Context

import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogModuleAdapter
import com.meltarix.portal.cocosconfig.CocosBucketProvider

import dagger.Reusable

import de.web.mobile.android.mail.R

import okhttp3.OkHttpClient
import javax.inject.Inject

@Reusable
class TrustedDialogAdapter @Inject constructor(
    private val context: Context,
    private val cocosBucketProvider: CocosBucketProvider,
    override val okHttpClient: OkHttpClient
) : TrustedDialogModuleAdapter {
    /**
     * Each getter runs on every access, so the bucket and resource strings are read fresh each
     * time and never cached in the adapter.
     */
    override val cocosBucket: Float
        get() = cocosBucketProvider.bucket
    override val endpointUrl: String
        get() = context.resources.getString(R.string.cocosLookUpURL)
    override val deviceClass: String
        get() = context.resources.getString(R.string.deviceclass)
    override val trustedDialogCocosBundleId: String
        get() = context.resources.getString(R.string.trustedDialogCocosBundleId)
}
