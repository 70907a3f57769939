/*
 * Assembles a CocosContextBuilder describing the app, device, locale and signed-in accounts, and
 * returns it unbuilt so callers can add more before calling build. Device and app facts come from
 * Build, the default Locale and the injected package data. Each account of type T is turned into a
 * context Account by the subclass through getCocosAccount.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos

import android.content.pm.PackageInfo
import android.os.Build

import com.meltarix.portal.android.cocos.model.context.Account
import com.meltarix.portal.android.cocos.model.context.CocosContextBuilder
import com.meltarix.portal.android.cocos.model.context.types.AppBrand
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation

import java.util.Locale

abstract class GenericCocosContextProvider<T>(private val deviceClass: String,
                                              private val accounts: Array<T>,
                                              private val packageInfo: PackageInfo?,
                                              private val packageInformation: PackageInformation) {
    fun getPreFilledBuilder(): CocosContextBuilder {
        val builder = CocosContextBuilder()

        builder.setAppName("file")
        builder.setDebug(HostBuildConfig.isDebug())
        builder.setDeviceType(deviceClass)
        // UNKNOWN is only the fallback; it is replaced below when packageInfo is present.
        builder.setAppBrand(AppBrand.UNKNOWN)
        // Joins language and country with an underscore, so en and US give en_US; an empty country
        // leaves a trailing underscore.
        builder.setLanguage(Locale.getDefault().language + "_" + Locale.getDefault().country)
        builder.setManufacturer(Build.MANUFACTURER)
        builder.setModel(Build.MODEL)
        builder.setOsVersion(Build.VERSION.SDK_INT)
        builder.setVersionName("5.10.0")
        builder.setVersionCode(packageInformation.versionCode)

        if (packageInfo != null) {
            // Both elapsed values are milliseconds from the install or update timestamp to now;
            // without packageInfo neither is set and the brand stays UNKNOWN.
            builder.setElapsedTimeSinceInstall(System.currentTimeMillis() - packageInfo.firstInstallTime)
            builder.setElapsedTimeSinceUpdate(System.currentTimeMillis() - packageInfo.lastUpdateTime)
            builder.setAppBrand(getAppBrand(BrandHelper.detectBrand(packageInfo.packageName)))
        }

        // Accounts are added in array order; an empty array adds none.
        accounts.forEach { account ->
            builder.addAccount(getCocosAccount(account))
        }
        return builder
    }

    /**
     * Any brand int outside 0 to 3, such as 4, maps to UNKNOWN.
     */
    private fun getAppBrand(brand: Int): AppBrand {
        return when (brand) {
            1 -> AppBrand.WEBDE
            0 -> AppBrand.GMX
            3 -> AppBrand.EUE
            2 -> AppBrand.MAILCOM
            else -> AppBrand.UNKNOWN
        }
    }

    protected abstract fun getCocosAccount(account: T): Account
}
