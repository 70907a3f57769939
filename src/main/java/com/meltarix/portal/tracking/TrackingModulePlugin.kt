/*
 * Builds the values the tracking module reads about the mail app, each one anew on every call.
 * These are an account's profile from its stored fields and MobsiManager, the screen metrics, and
 * the app's build, advertising id and consent state. Accounts come from Preferences, either by id
 * or as the default, and both lookups throw when no account is found. The two label methods turn
 * these values into the query strings for the index pixel and the mail pixels.
 */
package com.meltarix.portal.tracking

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build


import com.meltarix.portal.IsInstrumentationTest
import com.meltarix.portal.MailApplication
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.ads.AdvertisingIdGetter
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter
import com.meltarix.portal.android.mail.tracking.data.MobsiProfile
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo
import com.meltarix.portal.android.mail.tracking.data.TrackingAppInfo
import com.meltarix.portal.android.mail.tracking.data.TrackingBrand
import com.meltarix.portal.android.mail.tracking.data.TrackingDeviceInfo
import com.meltarix.portal.manager.MobsiManager

import java.util.Locale

import javax.inject.Inject

/**
 * Gives the tracking module what it reads from the mail app: the account's tracking profile, the
 * device's screen and the app's build and consent state.
 */
class TrackingModulePlugin @Inject constructor(
    private val context: Context,
    private val preferences: Preferences,
    @IsInstrumentationTest private val instrumentationTest: Boolean
) : TrackingModuleAdapter {

    /**
     * @throws IllegalStateException for an unknown account id
     */
    override fun getTrackingInfo(accountId: Long): TrackingAccountInfo =
        createTrackingInfo(preferences.getAccount(accountId) ?: throw IllegalStateException("No account $accountId"))

    /**
     * The default account's info; callers ask only when there is an account.
     */
    override val trackingInfo: TrackingAccountInfo
        get() = createTrackingInfo(preferences.getDefaultAccount() ?: throw IllegalStateException("No account"))

    /**
     * Maps one account to its tracking info. The hashed id falls back from MobsiManager's to the
     * account's, then to an empty string. The gender is sent as the first letter of its constant's
     * name, lowercased with Locale.ROOT so the device language can't change it. The opt-out value
     * goes in twice: raw, and as a flag that is true only when it equals MobsiManager.OPT_OUT.
     */
    private fun createTrackingInfo(account: Account): TrackingAccountInfo {
        val mobsiManager = MobsiManager(account)
        val optOut = account.optOutFlag
        val mobsiProfile = MobsiProfile(
            mobsiManager.hashedAccountId.ifEmpty { account.hashedAccountId ?: "" },
            mobsiManager.gender.name.take(1).lowercase(Locale.ROOT),
            mobsiManager.age,
            mobsiManager.addressCountryIso,
            mobsiManager.zipCode,
            mobsiManager.registeredSince,
            optOut,
            optOut == MobsiManager.OPT_OUT
        )
        // Test groups are sorted before joining, so ["b", "a"] and ["a", "b"] both give "a,b", and
        // an account with none gives an empty string. The last value is true only for a non-empty
        // tcString.
        return TrackingAccountInfo(
            account.name,
            account.uuid,
            account.isUsingPush,
            mobsiProfile,
            TrackingBrand(account.euebrand ?: "", account.countryCodeIso ?: ""),
            account.testgroups.sorted().joinToString(","),
            !account.tcString.isNullOrEmpty()
        )
    }

    override val deviceInfo: TrackingDeviceInfo
        get() {
            val metrics = context.resources.displayMetrics
            return TrackingDeviceInfo(metrics.widthPixels, metrics.heightPixels, metrics.xdpi)
        }

    override val appInfo: TrackingAppInfo
        get() {
            // Null when the application is not a MailApplication; reach tracking then counts as
            // off and the session type as SZM.
            val application = context.applicationContext as? MailApplication
            // The opted-out marker is never sent as an id: it becomes an empty id plus a true
            // opt-out flag. A null result also becomes an empty id, but with the flag false.
            val advertisingId = AdvertisingIdGetter().execute(context) ?: ""
            return TrackingAppInfo(
                preferences.getAccounts().isNotEmpty(),
                BrandHelper.detectBrand(context),
                versionCode(),
                "${versionName()} (${versionCode()})",
                application?.useReachTracking() ?: false,
                preferences.preferences.getBoolean(PREF_DEBUG_TRACKING_TOASTS, false),
                if (advertisingId == AdvertisingIdGetter.USER_OPTED_OUT) "" else advertisingId,
                advertisingId == AdvertisingIdGetter.USER_OPTED_OUT,
                application?.provideIOLSessionType() ?: de.infonline.lib.IOLSessionType.SZM
            )
        }

    override val isInstrumentationTest: Boolean
        get() = instrumentationTest

    /**
     * The index pixel's label: the device and the account's brand, push mode and test groups.
     */
    override fun constructIndexPixelParametersLabel(trackingInfo: TrackingAccountInfo, deviceInfo: TrackingDeviceInfo): String =
        "resolutionw=${deviceInfo.resolutionw}&resolutionh=${deviceInfo.resolutionh}&ppi=${deviceInfo.ppi.toInt()}" +
            "&os=android&osversion=${Build.VERSION.SDK_INT}&brand=${trackingInfo.brand.brand}" +
            "&pushmode=${if (trackingInfo.usesPushFolderMode) 1 else 0}&testgroups=${trackingInfo.testgroupsString}"

    /**
     * Adds where the trusted mail was seen: its folder type and the account's brand.
     */
    override fun enrichTrustedMailTrackingParameters(folderType: Int, accountId: Long, parameters: String): String {
        // An unknown account id gives an empty brand rather than an error. For parameters "a=1",
        // folder type 3 and brand "x" the result is "a=1&src=3&brand=x".
        val brand = preferences.getAccount(accountId)?.euebrand ?: ""
        return "$parameters&src=$folderType&brand=$brand"
    }

    /**
     * The package's own version code, or 0 when the package manager can't find the package. The
     * app info reads it twice, so each read does two lookups.
     */
    private fun versionCode(): Int = try {
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }

    /**
     * The version name, or an empty string when it is null or the package can't be found. With
     * name "7.1" and code 123 the app info label reads "7.1 (123)".
     */
    private fun versionName(): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    companion object {
        /** Same key as the debug drawer's tracking toast switch. */
        private const val PREF_DEBUG_TRACKING_TOASTS = "debug_tracking_toasts"
    }
}
