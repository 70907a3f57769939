/*
 * Copies the advertisement section of a config document into shared preferences in one commit and
 * offers getters with fallback defaults for the banner, inbox ad and interstitial settings. A
 * document without that section writes nothing, so earlier values stay. Banner flags are saved as
 * the floats 1f or 0f and read back through getFloat, which turns a type mismatch into 0f.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument

import dagger.Lazy
import dagger.Reusable

import timber.log.Timber
import javax.inject.Inject

@Reusable
@SuppressLint("ApplySharedPref")
class AdvertisementConfigBlock @Inject constructor(val preferences: Lazy<SharedPreferences>, val context: Context) : ConfigBlock<ConfigDocument> {
    override fun persistConfiguration(configDocument: ConfigDocument) {
        val advertisement = configDocument.advertisement ?: return
        val editor = preferences.get().edit()

        Timber.d("Got advertisement configuration: %s", editor.toString())

        // The banner boolean becomes 1f or 0f, the only values this method writes for the two
        // probability getters.
        editor.putFloat(
            SETTING_BANNER_MESSAGELIST_ENABLED, if (advertisement.banner.messageListEnabled) {
            1f
        } else {
            0f
        }
        )
        editor.putFloat(
            SETTING_BANNER_APPLOCKED_ENABLED, if (advertisement.banner.applockedEnabled) {
            1f
        } else {
            0f
        }
        )
        editor.putBoolean(SETTING_NMA_ENABLED, advertisement.inboxAd.enabled)
        editor.putBoolean(GOOGLE_INBOX_AD_ENABLED, advertisement.inboxAd.googleInboxAdEnabled)
        editor.putLong(SETTING_NMA_REFRESH_TIMEOUT_MS, advertisement.inboxAd.refreshTimeout)
        editor.putLong(SETTING_INBOX_AD_INSERT_TIMEOUT_MS, advertisement.inboxAd.mailListInsertTimeout)
        editor.putBoolean(SETTING_MESSAGELIST_INTERSTITIAL_ENABLED, advertisement.interstitial.enabled)
        editor.putString(SETTING_INTERSTITIAL_SOURCE, advertisement.interstitial.source)
        editor.putInt(SETTING_MESSAGELIST_INTERSTITIAL_FREQUENCY, advertisement.interstitial.frequency)
        editor.putInt(SETTING_MESSAGELIST_INTERSTITIAL_FREQUENCY_PERIOD,
                      advertisement.interstitial.frequencyPeriod)
        // Nothing put on the editor takes effect until this call, which writes all keys together
        // and blocks until done.
        editor.commit()
    }

    override fun postConfigHook() {
    }

    fun getMessageListProbability(): Float {
        return getFloat(SETTING_BANNER_MESSAGELIST_ENABLED, 0f)
    }

    fun getAppLockProbability(): Float {
        return getFloat(SETTING_BANNER_APPLOCKED_ENABLED, 0f)
    }

    /**
     * Default when never stored: 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. The insert timeout
     * below defaults to 15 * 60 * 1000 = 900,000 ms.
     */
    fun getInboxAdTimeout(): Long = preferences.get().getLong(SETTING_NMA_REFRESH_TIMEOUT_MS, 24L * 60 * 60 * 1000)
    fun getInboxAdListInsertTimeout(): Long = preferences.get().getLong(SETTING_INBOX_AD_INSERT_TIMEOUT_MS, 15L * 60 * 1000)
    fun isGoogleInboxAdEnabled(): Boolean = preferences.get().getBoolean(GOOGLE_INBOX_AD_ENABLED, false)

    /**
     * Reading a key stored with another type throws ClassCastException, which is logged and mapped
     * to 0f. Both callers pass 0f as the default.
     */
    private fun getFloat(key: String, defValue: Float?): Float {
        return try {
            preferences.get().getFloat(key, defValue!!)
        } catch (e: ClassCastException) {
            Timber.e(e, "ClassCastException when getting float value from preferences")
            0f
        }
    }

    /**
     * Key names are public constants, so code outside this class can address the same preference
     * entries.
     */
    companion object {
        const val SETTING_BANNER_MESSAGELIST_ENABLED = "banner.messagelist.enabled"
        const val SETTING_BANNER_APPLOCKED_ENABLED = "banner.applocked.enabled"
        const val SETTING_NMA_ENABLED = "nma.messagelist.enabled"
        const val SETTING_NMA_REFRESH_TIMEOUT_MS = "nma.messagelist.refresh.timeout.ms"
        const val SETTING_INBOX_AD_INSERT_TIMEOUT_MS = "iba.messagelist.insert.timeout.ms"
        const val GOOGLE_INBOX_AD_ENABLED = "iba.google.enabled"

        // interstitial
        const val SETTING_MESSAGELIST_INTERSTITIAL_ENABLED = "adition.interstitial.messagelist.enabled"
        const val SETTING_MESSAGELIST_INTERSTITIAL_FREQUENCY = "adition.interstitial.messagelist.frequency"
        const val SETTING_MESSAGELIST_INTERSTITIAL_FREQUENCY_PERIOD =
            "adition.interstitial.messagelist.frequency.period"
        const val SETTING_INTERSTITIAL_SOURCE = "interstitial.source"
        const val INTERSTITIAL_DEFAULT_FREQUENCY = 2
        const val INTERSTITIAL_DEFAULT_FREQUENCY_PERIOD = 24 * 7
    }
}
