/*
 * Stores the post-avise status timeout from the remote configuration. Every persistConfiguration
 * call first clears the injected preferences, so a document without timeouts removes any earlier
 * value and readers get the three-hour default. getPostAviseTimeout opens the file named by PREFS
 * through a Context and bypasses the injected instance. It therefore sees stored values only if
 * that instance is backed by the same file.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument

import dagger.Lazy
import dagger.Reusable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber
import javax.inject.Named

/**
 * Handles the timeout configuration.
 */
@Reusable
@SuppressLint("ApplySharedPref")
class TimeoutConfigBlock
@Inject
constructor(@Named("timeout-config") val preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument> {

    override fun persistConfiguration(configDocument: ConfigDocument) {
        val model = configDocument.timeouts
        // Clearing runs even when model is null, which drops values left by an earlier document.
        clearSharedPreferences()
        if (model != null) {
            val editor = preferences.get().edit()
            Timber.d("Got Timeout configuration: %s", model.toString())
            editor.putLong(
                SETTING_TIMEOUT_POST_AVISE_STATUS,
                model.postAviseStatusUpdateRate
            )
            editor.commit()
        }
    }

    private fun clearSharedPreferences() {
        val editor = preferences.get().edit()
        editor.clear()
        editor.commit()
    }

    override fun postConfigHook() {
        // we don't need any post config hook
    }

    companion object {

        const val PREFS = "timeout-config"

        private const val SETTING_TIMEOUT_POST_AVISE_STATUS = "postavise.status.timeout"

        fun getPostAviseTimeout(context: Context): Long {
            val preferences = context.getSharedPreferences(
                PREFS,
                Context.MODE_PRIVATE
            )
            return preferences.getLong(
                SETTING_TIMEOUT_POST_AVISE_STATUS,
                TimeUnit.HOURS.toMillis(3)
            )
        }
    }
}
