/*
 * Persists one registration URL in the preferences returned by registrationPreferences. The getter
 * returns null until setRegistrationUrl stores a value.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

class RegistrationConfig @Inject constructor(context: Context) {

    private val preferences: SharedPreferences by lazy {
        registrationPreferences(context)
    }

    val registrationUrl: String?
        get() {
            return preferences.getString(KEY_REGISTRATION_URL, null)
        }

    fun setRegistrationUrl(registrationUrl: String) {
        // apply updates the in-memory value before it writes to disk, so the getter sees the new
        // URL immediately.
        preferences.edit().putString(KEY_REGISTRATION_URL, registrationUrl).apply()
    }

    companion object {
        private const val KEY_REGISTRATION_URL = "KEY_REGISTRATION_URL"
    }
}
