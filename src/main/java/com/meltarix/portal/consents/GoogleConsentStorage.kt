/*
 * Writes the TC and AC consent strings into the app's default SharedPreferences under the IAB TCF
 * keys, where ad SDKs read them, and reports whether either string is present.
 */
package com.meltarix.portal.consents

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import dagger.Reusable
import javax.inject.Inject

@Reusable
class GoogleConsentStorage @Inject constructor(context: Context) {

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun persistTcString(tcString: String?) {
        // The androidx edit helper applies asynchronously by default, and passing null removes the
        // key.
        preferences.edit {
            putString(TCF_STRING_KEY, tcString)
        }
    }

    fun persistAcString(acString: String?) {
        preferences.edit {
            putString(ADDITIONAL_CONSENT_KEY, acString)
        }
    }

    fun hasConsentString(): Boolean {
        // Blank or missing values count as absent, so whitespace-only strings also give false.
        return preferences.getString(TCF_STRING_KEY, "")!!.isNotBlank() || preferences.getString(
            ADDITIONAL_CONSENT_KEY,
            ""
        )!!.isNotBlank()
    }

    companion object {
        private const val TCF_STRING_KEY = "IABTCF_TCString"
        private const val ADDITIONAL_CONSENT_KEY = "IABTCF_AddtlConsent"
    }
}
