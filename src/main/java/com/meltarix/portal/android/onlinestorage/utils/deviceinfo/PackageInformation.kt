/*
 * Looks up this app's own package entry from the package manager again on every read. When the
 * lookup fails, it logs a warning and gives null instead of throwing.
 */
package com.meltarix.portal.android.onlinestorage.utils.deviceinfo

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import timber.log.Timber
import javax.inject.Inject

/**
 * The installed app's package info and version code.
 */
class PackageInformation @Inject constructor(private val context: Context) {

    /**
     * Null when the package manager does not know the app.
     */
    val packageInfo: PackageInfo?
        get() = try {
            // Flags 0 ask for the basic package info only, with no extra sections such as
            // activities or signatures.
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.w(e, "No package info for %s", context.packageName)
            null
        }

    /**
     * Falls back to 0 when the package info is null. The deprecated Int field is read, so the
     * result is a plain Int.
     */
    @Suppress("DEPRECATION")
    val versionCode: Int
        get() = packageInfo?.versionCode ?: 0
}
