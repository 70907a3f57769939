/*
 * Decides whether the new draft sync is on, requiring the new compose flag both in the config
 * check and in the debug override check. The override reads a boolean from the app's default
 * shared preferences, which is false when unset.
 */
package com.meltarix.portal.featuretoggle.features

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.FeaturesConfigBlock

class NewDraftSyncFeature(private val featuresConfigBlock: FeaturesConfigBlock, val context: Context) : Feature {
    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    override fun isEnabledByConfig(): Boolean {
        return featuresConfigBlock.isNewDraftSyncEnabled() &&
                featuresConfigBlock.isNewComposeEnabled()
    }

    /**
     * Example: with new compose on and draft sync off in config, setting this preference to true
     * makes this return true while isEnabledByConfig stays false.
     */
    override fun isEnabledByOverride() = featuresConfigBlock.isNewComposeEnabled() && sharedPreferences.getBoolean("debug_experimental_new_draft_sync", false)

    override fun isAvailableForAccount(account: Account): Boolean {
        return true
    }
}
