/*
 * Receives the install-referrer broadcast and parses its "referrer" extra as &-separated key=value
 * pairs. It stores the utm_campaign value in the default SharedPreferences, where
 * RegistrationActivity later reads it to extend the registration URL.
 */
package com.meltarix.portal.android.mail.login.registration

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.preference.PreferenceManager

import timber.log.Timber

class InstallReferrerReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {

        Timber.d("got an intent " + intent?.getStringExtra(TRACK_REFERRER_STRING_KEY))

        if (intent!!.hasExtra(TRACK_REFERRER_STRING_KEY)) {
            // If utm_campaign is absent, the map lookup gives null, and putString with null
            // removes any previously saved campaign.
            saveToPreferences(
                context,
                splitReferrerToMap(intent.getStringExtra(TRACK_REFERRER_STRING_KEY)!!)[CAMPAIGN_STRING_KEY])
        }
    }

    private fun saveToPreferences(context: Context, campaignString: String?) {

        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString(INSTALL_REFERRER_PREFERENCES_KEY, campaignString)
            .apply()
    }

    /**
     * Splitting on & and then on = works like this: "a=1&utm_campaign=spring&b" becomes {a=1,
     * utm_campaign=spring}, and "b" is dropped because it has no '='. "k=v=w" keeps only "v", and
     * a repeated key keeps its last value.
     */
    fun splitReferrerToMap(string: String): Map<String, String> {
        val map = HashMap<String, String>()

        for (pair in string.split("&")) {
            val keyValue = pair.split("=")
            if (keyValue.size > 1) {
                map[keyValue[0]] = keyValue[1]
            }
        }
        return map
    }

    companion object {
        const val INSTALL_REFERRER_PREFERENCES_KEY = "install_referrer_campaign"
        private const val TRACK_REFERRER_STRING_KEY = "referrer"
        private const val CAMPAIGN_STRING_KEY = "utm_campaign"
    }
}
