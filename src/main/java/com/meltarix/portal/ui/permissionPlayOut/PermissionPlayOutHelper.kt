/*
 * Keeps two timestamps per account in a private SharedPreferences file, the last PPP check and the
 * last PPP show, and tests them in canInitPpp against the intervals of
 * PermissionPlayOutConfigBlock. Callers record a check with setChecked and a show with setShown;
 * both use TimeProvider's current time. The other methods read the configuration block or fetch
 * the forced layer and the page settings through the account's mail communicator.
 */
package com.meltarix.portal.ui.permissionPlayOut

import android.content.Context

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.brand.Brand
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.appmon.MailAppMonProxy
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock
import com.meltarix.portal.manager.PermissionPlayOutMode
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.util.TimeProvider
import com.meltarix.portal.util.TimeTracker

import javax.inject.Inject

/**
 * Decides when the permission play-out (PPP) may be checked and shown for an account and builds its
 * settings. Check and show times are kept per account, so each account gets its own intervals.
 */
class PermissionPlayOutHelper @Inject constructor(
    private val context: Context,
    private val featureManager: FeatureManager,
    private val mailCommunicatorProvider: MailCommunicatorProvider,
    private val permissionPlayOutConfigBlock: PermissionPlayOutConfigBlock,
    private val tracker: Tracker,
    private val mailAppMonProxy: MailAppMonProxy,
    private val timeProvider: TimeProvider,
    private val connectivityManagerWrapper: ConnectivityManagerWrapper,
    private val timeTracker: TimeTracker
) {

    /**
     * One preferences file serves all accounts. A key is the account uuid plus a suffix, so uuid
     * "a1" uses "a1.last_checked" and "a1.last_shown".
     */
    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Read from the configuration block on every access; this class does not cache it.
     */
    val pppMode: PermissionPlayOutMode
        get() = permissionPlayOutConfigBlock.mode

    /**
     * Gives 0 for an account that was never checked, so canInitPpp treats a fresh account as past
     * its interval.
     */
    fun getLastChecked(accountUuid: String): Long = preferences.getLong(accountUuid + KEY_LAST_CHECKED, 0)

    fun getLastShown(accountUuid: String): Long = preferences.getLong(accountUuid + KEY_LAST_SHOWN, 0)

    fun setChecked(accountUuid: String) {
        // apply writes to disk in the background, but a following getLastChecked already sees the
        // new value.
        preferences.edit().putLong(accountUuid + KEY_LAST_CHECKED, timeProvider.currentTimeMillis).apply()
    }

    fun setShown(accountUuid: String) {
        preferences.edit().putLong(accountUuid + KEY_LAST_SHOWN, timeProvider.currentTimeMillis).apply()
    }

    /**
     * PPP needs the configuration switched on, a connection, and both the check and the show
     * interval of the account passed.
     */
    fun canInitPpp(accountUuid: String): Boolean {
        // One now is used for both tests. Example: checkInterval 3000, last check at 1000 and now
        // 5000 give 4000 >= 3000, so the check test passes; the show test must pass too.
        val now = timeProvider.currentTimeMillis
        return permissionPlayOutConfigBlock.isPermissionPlayOutEnabled &&
            connectivityManagerWrapper.isConnectedToInternet() &&
            now - getLastChecked(accountUuid) >= permissionPlayOutConfigBlock.checkInterval &&
            now - getLastShown(accountUuid) >= permissionPlayOutConfigBlock.showInterval
    }

    fun getMaxTimeForAccessTokenCreation(): Long = permissionPlayOutConfigBlock.maxTimeForAccessTokenCreation

    fun isBackButtonAllowed(): Boolean = permissionPlayOutConfigBlock.isBackButtonAllowed

    /**
     * The layer the server wants shown at once; empty when there is none.
     */
    fun getForcedLayer(account: Account): String {
        // The response comes from the account's mail communicator. An unsuccessful response, a
        // missing body or a null layer type all give an empty string.
        val response = mailCommunicatorProvider.getMailCommunicator(account.uuid).nextShowLayer
        return if (response.isSuccessful) response.body()?.layerType.orEmpty() else ""
    }

    /**
     * Builds what the PPP web page needs, with an access token that stays valid for the configured
     * threshold. A non-empty [forcedLayer] asks the page to show that layer.
     */
    @JvmOverloads
    fun getPPPSettings(account: Account, forcedLayer: String = ""): PPPSettings {
        val mailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.uuid)
        // HeaderProvider supplies the X-UI-App value that the page settings carry.
        val headerProvider = HeaderProvider(context)
        // The touchpoint reference is the account uuid, and the consent parameters carry the
        // account's email address.
        return PPPSettings(
            url = mailCommunicator.pppLandingUri,
            portal = Brand.getAppBrandName(account.brand),
            category = CATEGORY,
            section = SECTION,
            xUIApp = headerProvider.xuiAppHeader,
            accessToken = mailCommunicator.getPPPAccessToken(permissionPlayOutConfigBlock.tokenExpiryThreshold),
            consentParameters = ConsentParameters(account.email),
            touchpointName = TOUCHPOINT_NAME,
            touchpointReference = account.uuid,
            forcePermissionLayer = forcedLayer
        )
    }

    companion object {
        private const val PREFERENCES = "permission_play_out"
        private const val KEY_LAST_CHECKED = ".last_checked"
        private const val KEY_LAST_SHOWN = ".last_shown"
        private const val CATEGORY = "mailapp"
        private const val SECTION = "android"
        private const val TOUCHPOINT_NAME = "mailapp_android"
    }
}
