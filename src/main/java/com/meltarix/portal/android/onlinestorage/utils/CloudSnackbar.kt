/*
 * Shows snackbars built from a SnackbarModel and keeps a handle on the current one, so each new
 * show dismisses the one shown before. The model supplies view, text, duration and an optional
 * action, and the action is attached only when the model yields a click listener.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.util.ColoredSnackbar
import javax.inject.Inject

class CloudSnackbar @Inject constructor(val context: Context) {

    var snackbar: Snackbar? = null

    fun show(snackbarModel: SnackbarModel) {
        // A model without a view throws here, before the earlier snackbar is dismissed.
        val snackbarView = snackbarModel.view ?: throw IllegalArgumentException("Required value was null.")
        val resources = context.resources
        val coloredSnackbar = ColoredSnackbar.make(snackbarView, snackbarModel.getText(resources), snackbarModel.duration, 5)

        dismiss()

        snackbar = coloredSnackbar
        val actionOnClickListener = snackbarModel.getActionOnClickListener(coloredSnackbar.context)
        if (actionOnClickListener != null) {
            val snackbarResources = coloredSnackbar.context.resources
            coloredSnackbar.setAction(snackbarModel.getActionLabel(snackbarResources),
                    actionOnClickListener)
        }
        coloredSnackbar.show()
    }

    fun show(view: View, textInt:Int) {
        show(SnackbarModel.Builder().view(view).text(textInt).build())
    }

    fun dismiss() {
        snackbar?.dismiss()
    }
}
