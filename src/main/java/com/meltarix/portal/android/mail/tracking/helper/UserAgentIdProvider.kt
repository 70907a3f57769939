/*
 * Keeps one random UUID per app install in the default shared preferences and returns it as the
 * user agent id. The constructor creates and stores the id if none exists, so getUserAgentId
 * returns it once construction has run.
 */
package com.meltarix.portal.android.mail.tracking.helper

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import com.meltarix.portal.android.mail.tracking.TrackingScope

import java.util.UUID
import javax.inject.Inject

@TrackingScope
class UserAgentIdProvider @Inject constructor(context: Context) {

    private val sharedPreferences: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

    init {
        generateUAIdIfNotExists()
    }

    private fun generateUAIdIfNotExists() {
        val existingId = sharedPreferences.getString(KEY_UNIQUE_APP_IDENTIFIER, null)

        // Only a missing key triggers generation, so an existing id is never replaced.
        if (existingId == null) {
            val newId = UUID.randomUUID().toString()
            sharedPreferences.edit().putString(KEY_UNIQUE_APP_IDENTIFIER, newId).apply()
        }
    }

    fun getUserAgentId(): String {
        // Returns an empty string only if the key is missing.
        return sharedPreferences.getString(KEY_UNIQUE_APP_IDENTIFIER, "")!!
    }

    companion object {
        private const val KEY_UNIQUE_APP_IDENTIFIER = "KEY_UNIQUE_APP_IDENTIFIER"
    }
}
