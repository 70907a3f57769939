/*
 * Builds a user-agent string by appending a bracketed app tag, holding the app name from resources
 * and the installed package's version name, to a user agent the caller passes in. The result is
 * built on the first call to getAppSpecificUserAgent and kept in a field. Later calls return that
 * stored string even if they pass a different system user agent.
 */
package com.meltarix.portal.android.mail.login.registration

import android.content.Context
import android.content.pm.PackageManager
import com.meltarix.portal.android.mail.login.R
import dagger.Reusable
import java.util.Locale
import timber.log.Timber
import javax.inject.Inject

@Reusable
class UserAgentCreator @Inject constructor(context: Context) {
    private val packageManager: PackageManager = context.packageManager
    private val packageName: String = context.packageName
    private val xUiAppHeader = context.getString(R.string.xuiapp)
    private var appSpecificUserAgentString: String? = null

    /**
     * This method retrieves the version name of the package of the instance's [Context]
     * for building a user-agent string.
     *
     * @return the version name or a default value if the package can't be found.
     */
    private fun getVersionNameFromPackageManager(): String =
        try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (nnfException: PackageManager.NameNotFoundException) {
            Timber.w(nnfException, "Package not found")
            // The fallback keeps the user agent buildable, and the appendix then carries 0.0 as
            // its version.
            DEFAULT_VERSION_NAME
        }

    /**
     * Locale.US keeps the formatting independent of the device locale.
     */
    private fun generateUserAgentAppendix(
        appName: String,
        appVersion: String
    ): String =
        String.format(
            Locale.US,
            USER_AGENT_APPENDIX_FORMAT,
            appName,
            appVersion
        )

    /**
     * With app name X and version 1.2, the input "Mozilla/5.0" yields "Mozilla/5.0
     * [APPNME/X;APPVS/1.2;APPTNME/andall]".
     */
    fun getAppSpecificUserAgent(systemUserAgent: String): String {
        if (appSpecificUserAgentString == null) {
            appSpecificUserAgentString =
                "$systemUserAgent ${generateUserAgentAppendix(xUiAppHeader, getVersionNameFromPackageManager())}"
            Timber.v("Generated app specific user-agent %s", appSpecificUserAgentString)
        }
        // The branch above assigns the field whenever it is null, so the non-null assertion holds
        // here.
        return appSpecificUserAgentString!!
    }

    companion object {
        private const val DEFAULT_VERSION_NAME = "0.0"
        private const val USER_AGENT_APPENDIX_FORMAT = "[APPNME/%s;APPVS/%s;APPTNME/andall]"
    }
}
