/*
 * Copies the swipe2upsell block of a fetched config document into the injected shared preferences
 * and serves the stored values through Swipe2UpsellInterface. persistConfiguration writes all six
 * values in one commit. The getters read them back, falling back to disabled, empty strings, zero
 * swipes and -1 for both enum types when nothing is stored. The preferences sit behind a Lazy and
 * are fetched on first use.
 */
package com.meltarix.portal.ui.maillist.view.ads

import android.content.SharedPreferences

import androidx.core.content.edit

import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.featuretoggle.Swipe2UpsellInterface

import dagger.Lazy
import dagger.Reusable

import timber.log.Timber
import javax.inject.Inject

@Reusable
class Swipe2UpsellConfigBlock @Inject constructor(val preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument>, Swipe2UpsellInterface {
    override fun isSwipe2UpsellEnabled(): Boolean {
        return preferences.get().getBoolean("feature.swipe2upsell.enabled", false)
    }

    override fun getVariant(): String {
        return preferences.get().getString("feature.swipe2upsell.variant", "")!!
    }

    override fun getTargetUrl(): String {
        return preferences.get().getString("feature.swipe2upsell.targetUrl", "")!!
    }

    override fun getNumberOfSwipes(): Int {
        return preferences.get().getInt("feature.swipe2upsell.numberOfSwipes", 0)
    }

    override fun getUpsellType(): UpsellType {
        // -1 is the value read when no type has been stored; how that is handled is left to
        // fromInt.
        return UpsellType.fromInt(preferences.get().getInt("feature.swipe2upsell.upsellType", -1))
    }
    override fun getViewType(): UpsellViewType {
        return UpsellViewType.fromInt(preferences.get().getInt("feature.swipe2upsell.viewType", -1))
    }

    override fun postConfigHook() {
        //nothing to hook
    }

    override fun persistConfiguration(configDocument: ConfigDocument) {
            // When the document has no swipe2Upsell block, the previously stored values are left
            // unchanged.
            configDocument.swipe2Upsell?.let { configBlock ->
                Timber.d("Got Swipe2Upsell configuration: %s", configBlock.toString())
                // commit = true writes synchronously, so the values are on disk by the time this
                // returns.
                preferences.get().edit(commit = true) {
                    putBoolean("feature.swipe2upsell.enabled", configBlock.isEnabled)
                    putString("feature.swipe2upsell.variant", configBlock.variant)
                    putString("feature.swipe2upsell.targetUrl", configBlock.targetUrl)
                    putInt("feature.swipe2upsell.numberOfSwipes", configBlock.numberOfSwipes)
                    // Both enums are stored as ordinals, which the getters pass to fromInt.
                    // Reordering the enum constants would change what saved values mean.
                    putInt("feature.swipe2upsell.upsellType", configBlock.upsellType.ordinal)
                    putInt("feature.swipe2upsell.viewType", configBlock.viewType.ordinal)
                }
            }
    }
}
