/*
 * Fetches the trusted dialog configuration document through Cocos by handing the work to a
 * DefaultCocosRequestExecutor. Each request builds a new configuration from the default WebView
 * user agent, the app header, the module adapter's endpoint, bundle id, device class and bucket,
 * and this app's package info. The parsed document or an error then reaches the given callback.
 */
package com.meltarix.portal.android.mail.trusteddialog

import android.content.Context
import android.content.pm.PackageManager
import android.webkit.WebSettings

import com.meltarix.portal.android.cocos.CocosCallback
import com.meltarix.portal.android.cocos.CocosRequestExecutor
import com.meltarix.portal.android.cocos.DefaultCocosRequestExecutor
import com.meltarix.portal.android.cocos.TypeConstructor
import com.meltarix.portal.android.cocos.model.context.CocosContextBuilder
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigDocument
import com.meltarix.portal.android.mail.trusteddialog.network.TrustedDialogCocosConfiguration

import okhttp3.OkHttpClient

import timber.log.Timber
import javax.inject.Inject

open class TrustedDialogCocosRequestExecutor @Inject constructor(
    private val context: Context,
    private val trustedDialogModuleAdapter: TrustedDialogModuleAdapter,
    private val okHttpClient: OkHttpClient
) : CocosRequestExecutor<TrustedDialogConfigDocument> {

    override fun executeCocosRequest(callback: CocosCallback<TrustedDialogConfigDocument>) {
        // A new delegate is built on every request, so the adapter's values are read when each
        // call is made.
        val requestExecutor = DefaultCocosRequestExecutor<TrustedDialogConfigDocument>(
            configuration,
            TypeConstructor.constructType(TrustedDialogConfigDocument::class.java),
            false,
            okHttpClient = okHttpClient
        )
        requestExecutor.executeCocosRequest(callback)
    }

    /**
     * This is a getter, not a stored value: each read builds a new configuration and a new
     * CocosContextBuilder.
     */
    internal val configuration: TrustedDialogCocosConfiguration
        get() = TrustedDialogCocosConfiguration(
            userAgentString = WebSettings.getDefaultUserAgent(context),
            xuiAppHeader = HeaderProvider(context).xuiAppHeader,
            endpointUrl = trustedDialogModuleAdapter.endpointUrl,
            cocosBundleId = trustedDialogModuleAdapter.trustedDialogCocosBundleId,
            deviceClass = trustedDialogModuleAdapter.deviceClass,
            packageInfo = try {
                // If the package info is not found, the error is logged and null is passed
                // instead, so the request still goes ahead.
                context.packageManager.getPackageInfo(context.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.e(e, "Could not retrieve package info of our app")
                null
            },
            cocosBucket = trustedDialogModuleAdapter.cocosBucket,
            cocosContextBuilder = CocosContextBuilder()
        )
}
