package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument

import dagger.Lazy
import dagger.Reusable

import java.util.concurrent.TimeUnit

import timber.log.Timber
import javax.inject.Inject

/**
 * Configuration manager for the Permission Play Out feature.
 *
 * After configuration is received, the [persistConfiguration] persists the changes so that the app can read them at a
 * later point in time.
 */
@Reusable
@SuppressLint("ApplySharedPref")
class PermissionPlayOutConfigBlock @Inject constructor(
    val preferences: Lazy<SharedPreferences>,
    context: Context
) : ConfigBlock<ConfigDocument> {

    /**
     * Debug override values live in a separate preference file, so clearing the main preferences
     * leaves them in place.
     */
    private val debugOverridePreferences: SharedPreferences =
        context.getSharedPreferences("debug.advertisement", Context.MODE_PRIVATE)

    /**
     * A missing permissionPlayOut node removes every stored key instead of leaving stale values,
     * so each getter falls back to its default.
     */
    override fun persistConfiguration(configDocument: ConfigDocument) {
        val permissionPlayOut = configDocument.permissionPlayOut
        Timber.i("Will persist PermissionPlayOut config: %s", permissionPlayOut)
        if (permissionPlayOut != null) {
            // commit = true writes synchronously, so a read right after this call sees the new
            // values.
            preferences.get().edit(commit = true) {
                putBoolean(PERMISSION_PLAY_OUT_ENABLED, permissionPlayOut.isEnabled)
                putLong(PERMISSION_PLAY_OUT_CHECK_INTERVAL, permissionPlayOut.checkInterval)
                putLong(PERMISSION_PLAY_OUT_CLOSE_ACTION_TIMER, permissionPlayOut.closeActionTimer)
                putLong(PERMISSION_PLAY_OUT_SHOW_INTERVAL, permissionPlayOut.showInterval)
                putLong(
                    PERMISSION_PLAY_OUT_MAX_TIME_ACCESS_TOKEN_CREATION,
                    permissionPlayOut.getAccessTokenMaxTime
                )
                putLong(PERMISSION_PLAY_OUT_MAX_TIME_PPP_SHOW, permissionPlayOut.initToShowMaxTime)
                // The mode is stored by enum name; mode reads it back through
                // PermissionPlayOutMode.parseValue, which maps an unknown name to CAMPAIGN.
                putString(PERMISSION_PLAY_OUT_MODE, permissionPlayOut.mode.name)
                putLong(PERMISSION_PLAY_OUT_TOKEN_EXPIRY_THRESHOLD, permissionPlayOut.tokenExpiryThreshold)
                putBoolean(PERMISSION_PLAY_OUT_BACK_BUTTON_ALLOWED, permissionPlayOut.backButtonAllowed)
            }
        } else {
            // Every key written above must be removed here too; a key added above but not here
            // would keep its old value after the node disappears.
            preferences.get().edit(commit = true) {
                remove(PERMISSION_PLAY_OUT_ENABLED)
                remove(PERMISSION_PLAY_OUT_CHECK_INTERVAL)
                remove(PERMISSION_PLAY_OUT_CLOSE_ACTION_TIMER)
                remove(PERMISSION_PLAY_OUT_SHOW_INTERVAL)
                remove(PERMISSION_PLAY_OUT_MAX_TIME_ACCESS_TOKEN_CREATION)
                remove(PERMISSION_PLAY_OUT_MAX_TIME_PPP_SHOW)
                remove(PERMISSION_PLAY_OUT_MODE)
                remove(PERMISSION_PLAY_OUT_TOKEN_EXPIRY_THRESHOLD)
                remove(PERMISSION_PLAY_OUT_BACK_BUTTON_ALLOWED)
            }
        }
    }

    override fun postConfigHook() {
        // Do nothing.
    }

    /**
     * Checks if the feature for the advertisement is enabled.
     *
     * @return `true` if enabled, `false` otherwise.
     */
    val isPermissionPlayOutEnabled: Boolean
        get() = preferences.get().getBoolean(PERMISSION_PLAY_OUT_ENABLED, false)

    /**
     * Gets the period, in milliseconds, between two consecutive checks for the Permission Play Out campaign ready.
     *
     * @return the permission play out check interval, in ms.
     */
    val checkInterval: Long
        get() = preferences.get().getLong(PERMISSION_PLAY_OUT_CHECK_INTERVAL, DEFAULT_CHECK_INTERVAL)

    /**
     * Gets the period, in milliseconds, between two consecutive shows of the Permission Play Out campaign.
     *
     * @return the permission play out show interval, in ms.
     */
    val showInterval: Long
        get() = preferences.get().getLong(PERMISSION_PLAY_OUT_SHOW_INTERVAL, DEFAULT_SHOW_INTERVAL)

    /**
     * Unlike the other durations, this falls back to 0 when nothing has been persisted.
     */
    val closeActionTimer:Long
        get() = preferences.get().getLong(PERMISSION_PLAY_OUT_CLOSE_ACTION_TIMER, 0L)

    /**
     * Gets the max time that is allowed for access token creation in order to start the Permission Play Out flow.
     *
     * @return the max allowed time for access token creation, in milliseconds.
     */
    val maxTimeForAccessTokenCreation: Long
        get() = preferences.get().getLong(
            PERMISSION_PLAY_OUT_MAX_TIME_ACCESS_TOKEN_CREATION,
            DEFAULT_MAX_TIME_ACCESS_TOKEN_CREATION
        )

    /**
     * Gets the max time that is allowed to elapse after Permission Player Out flow start and callback registration
     * at permission core side.
     *
     * @return the max allowed time for permission core callback, in milliseconds.
     */
    val maxTimeForPPPShowCallback: Long
        get() = preferences.get().getLong(PERMISSION_PLAY_OUT_MAX_TIME_PPP_SHOW, DEFAULT_MAX_TIME_PPP_SHOW)

    /**
     * Gets the operation mode.
     *
     * @return the mode.
     */
    val mode: PermissionPlayOutMode
        get() {

            // When the override is on, "ppp_debug_mode" from the debug file wins and the persisted
            // mode is only its fallback.
            val playOutMode: String = if (isDebugOverrideEnabled) {
                debugOverridePreferences
                    .getString("ppp_debug_mode", preferences.get().getString(PERMISSION_PLAY_OUT_MODE, ""))!!
            } else {
                // An absent key yields "", which parseValue turns into CAMPAIGN.
                preferences
                    .get()
                    .getString(PERMISSION_PLAY_OUT_MODE, "")!!
            }
            // Reading the mode logs at debug level on every access.
            Timber.d("PermissionPlayOutMode $playOutMode")
            // Never throws: unknown or empty strings resolve to CAMPAIGN.
            return PermissionPlayOutMode.parseValue(playOutMode)
        }

    /**
     * Gets the expiry threshold, in milliseconds.
     *
     * @return expiry threshold of the token, in ms.
     */
    val tokenExpiryThreshold: Long
        get() = preferences.get().getLong(PERMISSION_PLAY_OUT_TOKEN_EXPIRY_THRESHOLD, DEFAULT_TOKEN_EXPIRY_THRESHOLD)

    /**
     * Gets indicator whether pressing back button will close the advertisement.
     *
     * @return `true` user may use the back button to exit the advertisement. `false` otherwise.
     */
    val isBackButtonAllowed: Boolean
        get() = preferences.get().getBoolean(PERMISSION_PLAY_OUT_BACK_BUTTON_ALLOWED, DEFAULT_BACK_BUTTON_ALLOWED)

    /**
     * Backed by a compile-time constant, so the debug branch in mode is taken only when that
     * constant is changed.
     */
    private val isDebugOverrideEnabled:Boolean
        get() = DEBUG_BACK_BUTTON_ALLOWED

    /**
     * Keys must stay stable across releases; renaming one makes previously persisted values
     * unreadable and the getters return defaults.
     */
    companion object {
        private const val PERMISSION_PLAY_OUT_ENABLED = "permission_play_out.enabled"
        private const val PERMISSION_PLAY_OUT_CHECK_INTERVAL = "permission_play_out.check_interval"
        private const val PERMISSION_PLAY_OUT_CLOSE_ACTION_TIMER = "permission_play_out.close_action_timer"
        private const val PERMISSION_PLAY_OUT_SHOW_INTERVAL = "permission_play_out.show_interval"
        private const val PERMISSION_PLAY_OUT_MODE = "permission_play_out.mode"
        private const val PERMISSION_PLAY_OUT_MAX_TIME_ACCESS_TOKEN_CREATION =
            "permission_play_out.timeout.access_token_creation"
        private const val PERMISSION_PLAY_OUT_MAX_TIME_PPP_SHOW = "permission_play_out.timeout.ppp_show"
        private const val PERMISSION_PLAY_OUT_TOKEN_EXPIRY_THRESHOLD = "permission_play_out.token_expiry_threshold"
        private const val PERMISSION_PLAY_OUT_BACK_BUTTON_ALLOWED = "permission_play_out.back_button_allowed"

        /**
         * 3,600,000 ms, so DEFAULT_CHECK_INTERVAL is one hour and DEFAULT_SHOW_INTERVAL is
         * 86,400,000 ms (24 hours).
         */
        private const val HOURS_IN_MILLIS = 60 * 60 * 1000L
        const val DEFAULT_CHECK_INTERVAL = HOURS_IN_MILLIS
        const val DEFAULT_SHOW_INTERVAL = 24 * HOURS_IN_MILLIS

        /**
         * Max time in ms that is allowed for access token creation in order to start the Permission Play Out flow.
         */
        const val DEFAULT_MAX_TIME_ACCESS_TOKEN_CREATION = 3000L
        /**
         * Upper bound, in ms, for the permission core callback once the flow has started (5
         * seconds).
         */
        const val DEFAULT_MAX_TIME_PPP_SHOW = 5000L

        /**
         * Back navigation stays allowed when no config has been persisted.
         */
        const val DEFAULT_BACK_BUTTON_ALLOWED = true

        /**
         * Default expiry threshold value.
         */
        val DEFAULT_TOKEN_EXPIRY_THRESHOLD = TimeUnit.MINUTES.toMillis(15)

        /**
         * This flag drives isDebugOverrideEnabled despite its name.
         */
        private const val DEBUG_BACK_BUTTON_ALLOWED = false
        private val DEBUG_CHECK_INTERVAL = TimeUnit.MINUTES.toMillis(5)
        private val DEBUG_SHOW_INTERVAL = TimeUnit.MINUTES.toMillis(10)
        private val DEBUG_TOKEN_EXPIRY_THRESHOLD = TimeUnit.MINUTES.toMillis(1)
    }
}
