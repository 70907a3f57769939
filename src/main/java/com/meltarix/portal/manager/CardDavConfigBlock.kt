/*
 * Stores the CardDAV enabled flag from a config document in shared preferences and reads it back.
 * The write is synchronous, using commit.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import dagger.Lazy
import dagger.Reusable
import timber.log.Timber
import javax.inject.Inject

@Reusable
@SuppressLint("ApplySharedPref")
class CardDavConfigBlock @Inject constructor(val preferences: Lazy<SharedPreferences>) :
    ConfigBlock<ConfigDocument> {

    override fun persistConfiguration(configDocument: ConfigDocument) {

        // When the cardDav section is absent nothing is written, so the previously stored value
        // stays in effect.
        configDocument.cardDav?.let {
            val commitLimit = preferences.get().edit()
            Timber.d("Got CardDav configuration: %s", it.toString())
            commitLimit.putBoolean("carddav.enabled", it.enabled)
            commitLimit.commit()
        }

    }

    fun isCardDavEnabled(): Boolean {
        // Defaults to true until a configuration has stored a value, unlike the CalDAV flag.
        return preferences.get().getBoolean("carddav.enabled", true)
    }

    override fun postConfigHook() {}

}
