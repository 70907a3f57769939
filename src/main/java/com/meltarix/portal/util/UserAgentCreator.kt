/*
 * Reads the app header text and the package name once at construction, and the version name only
 * when first needed. It appends an app tag with these to a given system user agent.
 */
package com.meltarix.portal.util

import android.content.Context
import android.content.pm.PackageManager

import de.web.mobile.android.mail.R

import timber.log.Timber

import java.util.Locale

import javax.inject.Inject

/**
 * Builds the user agent the app's web views send: the system's user agent followed by the app's
 * name and version.
 */
class UserAgentCreator @Inject constructor(context: Context) {
    private val packageManager: PackageManager = context.packageManager
    private val packageName: String = context.packageName
    private val xUiAppHeader = context.getString(R.string.xuiapp)

    private var appSpecificUserAgentString: String? = null

    private fun getVersionName(): String =
        try {
            // Falls back to 0.0 when the version name is null or the package lookup fails.
            packageManager.getPackageInfo(packageName, 0).versionName ?: DEFAULT_VERSION_NAME
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.w(e, "Package not found")
            DEFAULT_VERSION_NAME
        }

    /**
     * Built once and reused afterwards.
     */
    fun getAppSpecificUserAgent(systemUserAgent: String): String {
        // The cache ignores later arguments: the result built from the first systemUserAgent is
        // returned on every call, even when a different one is passed.
        return appSpecificUserAgentString ?: ("$systemUserAgent " +
            String.format(Locale.US, USER_AGENT_APPENDIX_FORMAT, xUiAppHeader, getVersionName()))
            .also { appSpecificUserAgentString = it }
    }

    companion object {
        private const val DEFAULT_VERSION_NAME = "0.0"
        /**
         * Formatted with Locale.US so the appendix does not vary with the device language.
         */
        private const val USER_AGENT_APPENDIX_FORMAT = "[APPNME/%s;APPVS/%s;APPTNME/andall]"
    }
}
