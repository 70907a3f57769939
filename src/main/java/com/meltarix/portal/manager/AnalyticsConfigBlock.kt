/*
 * Writes the two analytics tracking flags from the config document into shared preferences, or
 * removes both keys when the section is absent. In that case the getters fall back to false.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences

import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument

import dagger.Lazy

import timber.log.Timber
import javax.inject.Inject

class AnalyticsConfigBlock @Inject constructor(val preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument> {
    @SuppressLint("ApplySharedPref")
    override fun persistConfiguration(configDocument: ConfigDocument) {
        val analytics = configDocument.analytics
        Timber.d("Got analytics settings configuration: %s", analytics.toString())

        // One editor serves both branches. The elvis branch runs only when analytics is null,
        // because putBoolean returns the non-null editor and so the run block never yields null.
        preferences.get().edit().run {
            analytics?.run {
                putBoolean(SCREEN_TIME_TRACKING_ENABELD, screenTimeTrackingEnabled)
                putBoolean(MAIL_SYNC_ERROR_TRACKING_ENABLED, mailSyncErrorTrackingEnabled)
            } ?: run {
                remove(SCREEN_TIME_TRACKING_ENABELD)
                remove(MAIL_SYNC_ERROR_TRACKING_ENABLED)
            }
        }.commit()
    }

    override fun postConfigHook() {
    }

    fun isScreenTimeTrackingEnabled(): Boolean = preferences.get().getBoolean(SCREEN_TIME_TRACKING_ENABELD, false)

    fun isMailSyncErrorTrackingEnabled(): Boolean = preferences.get().getBoolean(MAIL_SYNC_ERROR_TRACKING_ENABLED, false)

    companion object {
        private const val SCREEN_TIME_TRACKING_ENABELD = "screen_time_tracking.enabled"
        private const val MAIL_SYNC_ERROR_TRACKING_ENABLED = "mail_sync_error_tracking.enabled"
    }
}
