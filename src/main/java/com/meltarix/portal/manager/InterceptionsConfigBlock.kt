/*
 * Writes the interceptions section of a config document, an enabled flag and a frequency cap, into
 * shared preferences with a synchronous commit. The keys are public in the companion object, and
 * this class has no getter for them.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.core.content.edit
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import dagger.Lazy
import dagger.Reusable
import timber.log.Timber
import javax.inject.Inject

@Reusable
@SuppressLint("ApplySharedPref")
class InterceptionsConfigBlock @Inject constructor(
    private val preferences: Lazy<SharedPreferences>
) : ConfigBlock<ConfigDocument> {

    override fun persistConfiguration(configDocument: ConfigDocument) {
        // An absent section leaves both stored values untouched.
        configDocument.interceptions?.let {
            preferences.get().edit(commit = true) {
                Timber.d("Got interceptions configuration: %s", it.toString())
                putBoolean(SETTING_INTERCEPTIONS_ENABLED, it.enabled)
                putInt(SETTING_INTERCEPTIONS_FREQUENCY_CAP, it.frequencyCap)
            }
        }
    }

    override fun postConfigHook() {}

    companion object {
        const val SETTING_INTERCEPTIONS_ENABLED = "interceptions.enabled"
        const val SETTING_INTERCEPTIONS_FREQUENCY_CAP = "interceptions.frequency.cap"
        /**
         * Not referenced in this class. The stored cap is taken as received from the document.
         */
        const val INTERCEPTION_FREQUENCY_CAP_DEFAULT = 24
    }
}
