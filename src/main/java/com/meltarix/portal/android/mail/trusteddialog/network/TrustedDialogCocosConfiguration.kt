/*
 * Builds the Cocos request settings for the trusted dialog bundle. getCocosContext fills the
 * shared builder on every call from the default locale, the Build fields, the package info and the
 * bucket, so later calls pick up locale changes. The other getters return the constructor values
 * as they are.
 */
package com.meltarix.portal.android.mail.trusteddialog.network

import android.content.pm.PackageInfo
import android.os.Build

import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.cocos.model.context.CocosContext
import com.meltarix.portal.android.cocos.model.context.CocosContextBuilder
import com.meltarix.portal.android.cocos.model.context.types.AppBrand
import com.meltarix.portal.android.lib.brand.BrandHelper

import java.util.Locale

/**
 * One trusted dialog request's settings; the context is filled from the device, the package and
 * the bucket.
 */
class TrustedDialogCocosConfiguration(
    private val userAgentString: String,
    private val xuiAppHeader: String,
    private val endpointUrl: String,
    private val cocosBundleId: String,
    private val deviceClass: String,
    private val packageInfo: PackageInfo?,
    private val cocosBucket: Float,
    private val cocosContextBuilder: CocosContextBuilder
) : CocosConfiguration {

    override fun getCocosContext(): CocosContext {
        val locale = Locale.getDefault()
        // Every field is set again on each call because the same builder instance is reused. The
        // brand starts as unknown and is replaced below when package info is present.
        cocosContextBuilder
            .setAppName("mail")
            .setDeviceType(deviceClass)
            .setLanguage(locale.language)
            .setCountry(locale.country)
            .setManufacturer(Build.MANUFACTURER)
            .setModel(Build.MODEL)
            .setOsVersion(Build.VERSION.SDK_INT)
            .setAppBrand(AppBrand.UNKNOWN)
            .setVersionName(packageInfo?.versionName ?: UNKNOWN_VERSION_NAME)
            // The builder rejects a version code below 1; an unknown one is sent as 1.
            .setVersionCode(maxOf(packageInfo?.versionCode ?: 0, 1))
            .putGeneralProperty(BUCKET_PROPERTY, cocosBucket)
        // Without package info the elapsed times are never set on this builder and the brand stays
        // unknown. With package info the times are in milliseconds: an install at 1000 with the
        // clock at 5000 gives 4000.
        if (packageInfo != null) {
            cocosContextBuilder
                .setElapsedTimeSinceInstall(System.currentTimeMillis() - packageInfo.firstInstallTime)
                .setElapsedTimeSinceUpdate(System.currentTimeMillis() - packageInfo.lastUpdateTime)
                .setAppBrand(appBrand(BrandHelper.detectBrand(packageInfo.packageName)))
        }
        return cocosContextBuilder.build()
    }

    override fun getCocosEndpointUrl(): String = endpointUrl

    override fun getCocosBundleId(): String = cocosBundleId

    override fun getXUiAppHeader(): String = xuiAppHeader

    override fun getDefaultUserAgent(): String = userAgentString

    /**
     * Maps the integer from BrandHelper.detectBrand to an AppBrand; any value not listed gives
     * UNKNOWN.
     */
    private fun appBrand(brand: Int): AppBrand = when (brand) {
        1 -> AppBrand.WEBDE
        0 -> AppBrand.GMX
        3 -> AppBrand.EUE
        2 -> AppBrand.MAILCOM
        else -> AppBrand.UNKNOWN
    }

    private companion object {
        const val BUCKET_PROPERTY = "bucket"
        const val UNKNOWN_VERSION_NAME = "0.0.0"
    }
}
