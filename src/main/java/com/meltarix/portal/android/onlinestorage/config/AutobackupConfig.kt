/*
 * Stores the two kill switches as booleans in the shared app settings file under keys prefixed
 * autobackup., which keeps them apart from the other keys there; a missing key reads false.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import javax.inject.Inject

/**
 * Server switches for auto backup: a hard kill turns it off for everyone, a soft kill only keeps it
 * from being offered to users who have not turned it on. Both are off until the server sends them.
 */
class AutobackupConfig @Inject constructor(context: Context) {

    /**
     * Lazy, so the file is opened on first property access rather than at injection.
     */
    private val preferences: SharedPreferences by lazy { context.getSharedPreferences(AppSettingsPreferences.APPLICATION_PREFERENCES, MODE_PRIVATE) }

    var isAutoBackupHardKillOn: Boolean
        get() = preferences.getBoolean(KEY_HARD_KILL, false)
        set(value) = preferences.edit().putBoolean(KEY_HARD_KILL, value).apply()

    var isAutoBackupSoftKillOn: Boolean
        get() = preferences.getBoolean(KEY_SOFT_KILL, false)
        set(value) = preferences.edit().putBoolean(KEY_SOFT_KILL, value).apply()

    companion object {
        private const val KEY_HARD_KILL = "autobackup.hardKillOn"
        private const val KEY_SOFT_KILL = "autobackup.softKillOn"
    }
}
