/*
 * Stores the rating type sent in a config document and tells callers which rating flow to start.
 * persistConfiguration saves the enum constant name under one key, or removes that key when the
 * document has no rating section; the private ratingType getter parses it back and uses DIALOG
 * when the key is absent. While the debug flag is on, a separately stored debug name replaces the
 * server value. The two public checks compare the resolved type with DIALOG and IN_APP, so NONE
 * makes both false.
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

private const val PREF_KEY_RATING_TYPE = "ratingType"
private const val PREF_KEY_DEBUG_OVERRIDE = "debug_override"
private const val PREF_KEY_DEBUG_RATING_TYPE = "debug_ratingType"

@Reusable
@SuppressLint("ApplySharedPref")
class RatingTypeConfigBlock @Inject constructor(
        val preferences: Lazy<SharedPreferences>
) : ConfigBlock<ConfigDocument> {

    override fun persistConfiguration(configDocument: ConfigDocument) {
        val ratingDialog = configDocument.ratingDialog
        if (ratingDialog != null) {
            Timber.d("Got rating configuration: %s", ratingDialog.toString())
            // commit = true writes to disk before returning, whereas the debug setters use the
            // asynchronous apply.
            preferences.get().edit(commit = true) {
                putString(PREF_KEY_RATING_TYPE, ratingDialog.ratingType.name)
            }
        } else {
            // Removing the key makes ratingType fall back to DIALOG, so a document without a
            // rating section allows the dialog.
            preferences.get().edit(commit = true) {
                remove(PREF_KEY_RATING_TYPE)
            }
        }
    }

    override fun postConfigHook() {}

    fun setDebugOverride(enabled: Boolean) {
        preferences.get().edit {
            putBoolean(PREF_KEY_DEBUG_OVERRIDE, enabled)
        }
    }

    /**
     * Stored unchecked; ratingType passes it to RatingType.valueOf, so it has to be an exact
     * constant name such as IN_APP.
     */
    fun setDebugRatingType(ratingTypeString: String) {
        preferences.get().edit {
            putString(PREF_KEY_DEBUG_RATING_TYPE, ratingTypeString)
        }
    }

    private val ratingType: RatingType
        get() {
            return if (isDebugOverrideEnabled) {
                val ratingTypeString = preferences
                        .get()
                        .getString(PREF_KEY_DEBUG_RATING_TYPE, RatingType.DIALOG.name)
                RatingType.valueOf(ratingTypeString ?: RatingType.DIALOG.name)
            } else {
                val ratingTypeString = preferences
                        .get()
                        .getString(PREF_KEY_RATING_TYPE, RatingType.DIALOG.name)
                RatingType.valueOf(ratingTypeString ?: RatingType.DIALOG.name)
            }
        }

    @get:JvmName("isRatingDialogAllowed")
    val isRatingDialogAllowed: Boolean
        get() = ratingType === RatingType.DIALOG

    @get:JvmName("shouldStartInAppFlow")
    val shouldStartInAppFlow: Boolean
        get() = ratingType === RatingType.IN_APP

    @get:JvmName("isDebugOverrideEnabled")
    val isDebugOverrideEnabled: Boolean
        get() = preferences.get().getBoolean(PREF_KEY_DEBUG_OVERRIDE, false)

    @get:JvmName("getDebugRatingType")
    val debugRatingType: String
        get() = preferences
                .get()
                .getString(PREF_KEY_DEBUG_RATING_TYPE, RatingType.NONE.name) ?: RatingType.NONE.name
}
