/*
 * Stores the CalDAV enabled flag from a config document in shared preferences and reads it back.
 * The preferences are resolved lazily on first use.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.core.content.edit
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import dagger.Lazy
import dagger.Reusable
import javax.inject.Inject

@Reusable
@SuppressLint("ApplySharedPref")
class CalDavConfigBlock @Inject constructor(val preferences: Lazy<SharedPreferences>) :
    ConfigBlock<ConfigDocument> {

    override fun persistConfiguration(configDocument: ConfigDocument) {
        preferences.get().edit {
            // A missing calDav section writes false and overwrites any earlier true. Edit without
            // commit applies the change asynchronously.
            putBoolean(SETTING_CAL_DAV_ENABLED, configDocument.calDav?.enabled ?: false)
        }
    }

    fun isCalDavEnabled(): Boolean {
        // Defaults to false before any configuration has been persisted.
        return preferences.get().getBoolean(SETTING_CAL_DAV_ENABLED, false)
    }

    override fun postConfigHook() {}

    companion object {
        private const val SETTING_CAL_DAV_ENABLED = "caldav.enabled"
    }
}
