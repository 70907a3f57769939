/*
 * Flips the enabled state of the new compose activity component through the package manager. The
 * setting persists across app restarts until it is changed again.
 */
package com.meltarix.portal.util

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

import javax.inject.Inject

/**
 * Switches between the new and the old compose screen by enabling or disabling the new compose
 * activity; MailComposeStarter starts the new one only while it is explicitly enabled.
 */
class ComposeToggle @Inject constructor(private val context: Context) {

    fun toggleCompose(newComposeEnabled: Boolean) {
        val state = if (newComposeEnabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, NEW_COMPOSE_ACTIVITY), state, PackageManager.DONT_KILL_APP
        )
    }

    companion object {
        /**
         * Must match the activity's fully qualified class name, because the component is looked up
         * by this string.
         */
        private const val NEW_COMPOSE_ACTIVITY = "com.meltarix.portal.android.mail.compose.ComposeActivityCompose"
    }
}
