/*
 * Reads the app's name, version and package details from the Context and PackageManager each time
 * a property is accessed, with nothing cached. Lookup failures are logged through Timber and
 * turned into fallback values ("unknown", an empty string or 0) instead of being thrown.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

import timber.log.Timber

class ApplicationInformationProvider(private val context: Context) {

    /**
     * Prefers the localized label resource. When labelRes is 0, it falls back to the non-localized
     * label. If both are missing, or the lookup throws, the result is "unknown".
     */
    val applicationName: String
        get() {
            try {
                val applicationInfo = context.applicationInfo
                val stringId = applicationInfo.labelRes
                if (stringId != 0) {
                    return context.getString(stringId)
                } else {
                    val nonLocalizedLabel = applicationInfo.nonLocalizedLabel
                    if (nonLocalizedLabel != null) {
                        return nonLocalizedLabel.toString()
                    }
                }
            } catch (exception: Exception) {
                Timber.e(exception, "Error getting application name.")
            }

            return "unknown"
        }

    /**
     * Queries PackageManager afresh on every access, so versionName, versionCode and packageName
     * each do their own lookup. Only NameNotFoundException is caught, and it yields null.
     */
    private val packageInfo: PackageInfo?
        get() {
            try {
                val packageManager = context.packageManager
                return packageManager.getPackageInfo(context.packageName, 0)
            } catch (exception: PackageManager.NameNotFoundException) {
                Timber.e(exception, "Error getting package info.")
            }

            return null
        }

    val versionName: String
        get() {
            val packageInfo = this.packageInfo
            return if (packageInfo?.versionName != null) {
                packageInfo.versionName
            } else ""
        }

    /**
     * Returns 0 when package info cannot be obtained, so 0 cannot be told apart from a real
     * version code of 0.
     */
    val versionCode: Int
        get() {
            val packageInfo = this.packageInfo
            return packageInfo?.versionCode ?: 0
        }

    val packageName: String
        get() {
            val packageInfo = this.packageInfo
            return if (packageInfo?.packageName != null) {
                packageInfo.packageName
            } else {
                ""
            }
        }

    val buildVersionRelease: String
        get() = Build.VERSION.RELEASE
}
