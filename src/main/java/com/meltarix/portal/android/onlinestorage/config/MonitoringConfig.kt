/*
 * Keeps the monitoring on/off flag in the app's private preferences file, reading it as off until
 * it has been set. Turning monitoring off also cancels the monitoring log worker and clears the
 * log store. Turning it on only writes the flag.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences

import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogWorker
import javax.inject.Inject

class MonitoringConfig @Inject constructor(val context: Context, private val monitoringLogStore: MonitoringLogStore) {

    /**
     * Lazy, so the preferences file is only opened the first time the flag is read or written.
     */
    private val preferences: SharedPreferences by lazy { context.getSharedPreferences(AppSettingsPreferences.APPLICATION_PREFERENCES, MODE_PRIVATE) }

    val isMonitoringEnabled: Boolean
        get() = preferences.getBoolean(KEY_IS_MONITORING_ENABLED, false)

    fun enableMonitoring(isMonitoringEnabled: Boolean) {
        preferences.edit()
                .putBoolean(KEY_IS_MONITORING_ENABLED, isMonitoringEnabled)
                .apply()

        // This refers to the parameter, which shadows the property of the same name. Only the
        // disable path has side effects.
        if (!isMonitoringEnabled) {
            MonitoringLogWorker.Enqueuer(context).cancel()
            monitoringLogStore.clearAll()
        }
    }

    companion object {
        private const val KEY_IS_MONITORING_ENABLED = "monitoring.isMonitoringEnabled"
    }
}
