package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences

import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument

import dagger.Lazy
import dagger.Reusable

import timber.log.Timber
import javax.inject.Inject

/**
 * Configuration manager for Registration.
 * After configuration is received, the [persistConfiguration] persists the changes so that the app
 * can read them at a later point in time.
 */
@Reusable
@SuppressLint("ApplySharedPref")
class RegistrationConfigBlock @Inject constructor(val preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument> {

    /**
     * Neither a missing node nor an empty URL clears the stored URL; the last non-empty value is
     * kept.
     */
    override fun persistConfiguration(configDocument: ConfigDocument) {
        val registrationNode = configDocument.registration
        if (registrationNode != null) {
            Timber.d("Got registration configuration: %s", registrationNode.toString())
            // An empty URL is skipped so it never overwrites a valid stored one.
            if (registrationNode.url.isNotEmpty()) {
                val editor = preferences.get().edit()
                editor.putString(SETTING_REGISTRATION_URL, registrationNode.url)
                editor.commit()
            }
        }
    }

    override fun postConfigHook() {
        // Do nothing.
    }

    companion object {
        const val SETTING_REGISTRATION_URL = "classical_registration.url"
    }
}
