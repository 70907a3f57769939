/*
 * Persists one switch in a private shared-preferences file of its own. Each read goes to the
 * preferences and each write is applied asynchronously, so the object itself holds no copy of the
 * value.
 */
package com.meltarix.portal.ui.dialog

import android.content.Context
import javax.inject.Inject

/**
 * Whether a mail swiped away in a folder where deleting cannot be undone (trash, spam) is deleted
 * without asking.
 */
class DeleteNotUndoableSwipesPreferences @Inject constructor(context: Context) {

    private val prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Defaults to false, so the user is asked until they choose otherwise.
     */
    var directlyDeleteNotUndoableSwipes: Boolean
        get() = prefs.getBoolean(DIRECTLY_DELETE, false)
        set(directly) = prefs.edit().putBoolean(DIRECTLY_DELETE, directly).apply()

    private companion object {
        // Changing the file name or the key loses the user's stored choice, because reads then
        // fall back to false.
        const val PREFERENCES_NAME = "DeleteNotUndoableSwipesPreferences"
        const val DIRECTLY_DELETE = "directly_delete_not_undoable_swipes"
    }
}
