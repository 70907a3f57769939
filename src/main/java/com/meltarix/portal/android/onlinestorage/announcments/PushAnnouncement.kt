/*
 * Two stored versions drive it: allowShowing records the version that may show, onShown copies it
 * to the shown version, and the dialog is due while they differ.
 */
package com.meltarix.portal.android.onlinestorage.announcments

import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences
import javax.inject.Inject

/**
 * The one-time dialog that announces cloud push notifications after an app update: an update
 * allows it for its version, the cloud tab shows it once per allowed version.
 */
class PushAnnouncement @Inject constructor(private val prefs: AppSettingsPreferences) {

    fun allowShowing(version: String) {
        prefs.pushAnnouncementVersion = version
    }

    fun shouldShow(): Boolean {
        val version = prefs.pushAnnouncementVersion ?: return false
        // Example: allowed 5.2 with shown null gives true; after onShown both are 5.2 and it gives
        // false until a new version is allowed.
        return version != prefs.pushAnnouncementShownVersion
    }

    fun onShown() {
        prefs.pushAnnouncementShownVersion = prefs.pushAnnouncementVersion
    }

    fun setPushEnabled(enabled: Boolean) {
        prefs.setPushEnabled(enabled)
    }
}
