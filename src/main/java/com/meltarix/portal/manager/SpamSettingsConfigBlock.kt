/*
 * Stores the spam refresh timeout from a remote configuration document in the injected
 * SharedPreferences and reads it back. persistConfiguration writes only when the document carries
 * spam settings, so otherwise the stored value stays as it was. refreshTimeout falls back to the
 * six-hour default until a value has been stored.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences

import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument

import dagger.Lazy
import dagger.Reusable

import javax.inject.Inject

import timber.log.Timber

/**
 * Handles the spam settings.
 */
@Reusable
@SuppressLint("ApplySharedPref")
class SpamSettingsConfigBlock
@Inject
constructor(val preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument> {

    override fun persistConfiguration(configDocument: ConfigDocument) {
        val model = configDocument.spamSettings
        if (model != null) {
            val editor = preferences.get().edit()
            Timber.d("Got spam settings configuration: %s", model.toString())
            editor.putLong(
                SETTING_REFRESH_TIMEOUT,
                model.refreshTimeout
            )
            // commit writes synchronously, which is why the ApplySharedPref lint warning is
            // suppressed on the class.
            editor.commit()
        }
    }

    val refreshTimeout: Long
        get() = preferences.get().getLong(
            SETTING_REFRESH_TIMEOUT,
            DEFAULT_REFRESH_TIMEOUT
        )

    override fun postConfigHook() {
        // we do not need any post Hook
    }

    companion object {
        private const val SETTING_REFRESH_TIMEOUT = "spam.setting.refresh.timeout.ms"
        /**
         * 6 * 60 * 60 gives 21,600 as an Int, and multiplying by 1000L widens the result to a Long
         * of 21,600,000 ms.
         */
        private const val DEFAULT_REFRESH_TIMEOUT = 6 * 60 * 60 * 1000L // six hours
    }
}
