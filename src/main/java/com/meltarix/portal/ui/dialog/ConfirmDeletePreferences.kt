/*
 * Keeps one boolean in a private shared-preferences file of its own. Every get reads the file, and
 * every set writes it asynchronously with apply, so this object caches no value.
 */
package com.meltarix.portal.ui.dialog

import android.content.Context
import javax.inject.Inject

/**
 * Whether deleting mails from the list, search or mail view asks for confirmation first.
 */
class ConfirmDeletePreferences @Inject constructor(context: Context) {

    private val prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Defaults to true, so the confirmation is shown until the user turns it off.
     */
    var showDeleteConfirmation: Boolean
        get() = prefs.getBoolean(SHOW_DELETE_CONFIRMATION, true)
        set(show) = prefs.edit().putBoolean(SHOW_DELETE_CONFIRMATION, show).apply()

    private companion object {
        // These names are what is stored on the device; renaming either one makes earlier choices
        // unreadable and brings back the default of true.
        const val PREFERENCES_NAME = "ConfirmDeletePreferences"
        const val SHOW_DELETE_CONFIRMATION = "show_delete_confirmation"
    }
}
