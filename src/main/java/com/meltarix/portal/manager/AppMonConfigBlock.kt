/*
 * Stores the appMon enabled flag from the config document in shared preferences and exposes it as
 * isAppMonEnabled, which defaults to false. A document without an appMon section writes nothing,
 * so an earlier value remains.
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
class AppMonConfigBlock @Inject constructor(val preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument> {
    override fun persistConfiguration(configDocument: ConfigDocument) {
        Timber.i("Will persist MailAppMonProxy config")

        configDocument.appMon?.let { appMon ->
            preferences.get().edit().run {
                putBoolean(APPMON_ENABLED, appMon.isEnabled)
            }.commit()
        }
    }

    override fun postConfigHook() {
    }

    val isAppMonEnabled: Boolean
        get() = preferences.get().getBoolean(APPMON_ENABLED, false)

    companion object {
        private const val APPMON_ENABLED = "appmon.enabled"
    }

}
