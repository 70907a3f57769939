/*
 * Keeps debug overrides for the swipe2upsell settings in a private preference file of its own and
 * serves them through Swipe2UpsellInterface. Each setter writes one key with apply. Each getter
 * reads the same key with a debug default: disabled, an empty variant, a target URL from a string
 * resource, seven swipes and 0 for both enum types. The key strings are repeated as literals in
 * each setter and its getter, so both copies must be changed together.
 */
package com.meltarix.portal.ui.maillist.view.ads

import android.content.Context
import android.content.SharedPreferences

import com.meltarix.portal.featuretoggle.Swipe2UpsellInterface

import dagger.Reusable

import de.web.mobile.android.mail.R
import javax.inject.Inject

@Reusable
class Swipe2UpsellDebugPreferences @Inject constructor(private val context: Context) : Swipe2UpsellInterface {
    /**
     * This file is separate from the preferences used by the config-backed block, and every key
     * here carries a "debug." prefix, so overrides never overwrite fetched configuration.
     */
    private val swipe2UpsellDebugPreferences: SharedPreferences = context.getSharedPreferences("Swipe2UpsellDebugPrefs", Context.MODE_PRIVATE)

    fun setSwipe2UpsellDebugOverride(enabled: Boolean) {
        val editor = swipe2UpsellDebugPreferences.edit()
        val prefKey = "debug.feature.swipe2upsell.enabled"
        editor.putBoolean(prefKey, enabled)
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after already sees the new value.
        editor.apply()
    }

    fun setVariant(variant: String) {
        val editor = swipe2UpsellDebugPreferences.edit()
        val prefKey = "debug.feature.swipe2upsell.variant"
        editor.putString(prefKey, variant)
        editor.apply()
    }

    fun setTargetUrl(targetUrl: String) {
        val editor = swipe2UpsellDebugPreferences.edit()
        val prefKey = "debug.feature.swipe2upsell.targetUrl"
        editor.putString(prefKey, targetUrl)
        editor.apply()
    }

    fun setNumberOfSwipes(numberOfSwipes: Int) {
        val editor = swipe2UpsellDebugPreferences.edit()
        val prefKey = "debug.feature.swipe2upsell.numberOfSwipes"
        editor.putInt(prefKey, numberOfSwipes)
        editor.apply()
    }

    fun setUpsellType(upsellType: UpsellType) {
        val editor = swipe2UpsellDebugPreferences.edit()
        val prefKey = "debug.feature.swipe2upsell.upsellType"
        // Stored as the ordinal, which getUpsellType passes back through fromInt.
        editor.putInt(prefKey, upsellType.ordinal)
        editor.apply()
    }

    fun setUpsellViewType(upsellViewType: UpsellViewType) {
        val editor = swipe2UpsellDebugPreferences.edit()
        val prefKey = "debug.feature.swipe2upsell.viewType"
        editor.putInt(prefKey, upsellViewType.ordinal)
        editor.apply()
    }

    override fun isSwipe2UpsellEnabled(): Boolean {
        val prefKey = "debug.feature.swipe2upsell.enabled"
        return swipe2UpsellDebugPreferences.getBoolean(prefKey, false)
    }

    override fun getVariant(): String {
        val prefKey = "debug.feature.swipe2upsell.variant"
        return swipe2UpsellDebugPreferences.getString(prefKey, "")!!
    }

    override fun getTargetUrl(): String {
        val prefKey = "debug.feature.swipe2upsell.targetUrl"
        // Unlike the config-backed block, which falls back to an empty string, this falls back to
        // a URL from resources.
        return swipe2UpsellDebugPreferences.getString(prefKey, context.getString(R.string.swipe_upselling_url))!!
    }

    override fun getNumberOfSwipes(): Int {
        val prefKey = "debug.feature.swipe2upsell.numberOfSwipes"
        // Without an override, seven swipes are used.
        return swipe2UpsellDebugPreferences.getInt(prefKey, 7)
    }

    override fun getUpsellType(): UpsellType {
        val prefKey = "debug.feature.swipe2upsell.upsellType"
        // Defaults to 0 where the config-backed block defaults to -1, so the two sources disagree
        // when nothing has been stored.
        return UpsellType.fromInt(swipe2UpsellDebugPreferences.getInt(prefKey, 0))
    }

    override fun getViewType(): UpsellViewType {
        val prefKey = "debug.feature.swipe2upsell.viewType"
        // Same default of 0 as for the upsell type.
        return UpsellViewType.fromInt(swipe2UpsellDebugPreferences.getInt(prefKey, 0))
    }
}
