/*
 * Stores the magazine and cloud module flags from a config document in shared preferences in one
 * synchronous commit. They go under the public keys in the companion object. No getters are
 * defined here.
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
class ModulesConfigBlock @Inject constructor(
    val preferences: Lazy<SharedPreferences>
) : ConfigBlock<ConfigDocument> {

    override fun persistConfiguration(configDocument: ConfigDocument) {
        // A missing modules section writes nothing, so both flags keep their previous values.
        configDocument.modules?.let {
            preferences.get().edit(commit = true) {
                Timber.d("Got modules configuration: %s", it.toString())
                putBoolean(SETTING_MAGAZINE_ENABLED, it.magazineEnabled)
                putBoolean(SETTING_CLOUD_ENABLED, it.cloudEnabled)
            }
        }
    }

    override fun postConfigHook() {}

    companion object {
        const val SETTING_MAGAZINE_ENABLED = "magazine.enabled"
        const val SETTING_CLOUD_ENABLED = "cloud.enabled"
    }
}
