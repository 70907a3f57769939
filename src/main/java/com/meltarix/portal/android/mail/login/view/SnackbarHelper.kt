/*
 * Creates Snackbars restyled for this module: the message text is white and may wrap to four
 * lines, and the action text takes the color the current theme resolves for colorPrimary.
 * makeColoredSnackbar only builds and styles the Snackbar; callers still have to show it.
 */
package com.meltarix.portal.android.mail.login.view

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.mail.login.R

private const val DEFAULT_MAX_LINES_VALUE = 4

fun makeColoredSnackbar(view: View, text: String, duration: Int): Snackbar {
    val snackbar = Snackbar.make(view, text, duration)
    initSnackBar(view, snackbar)
    return snackbar
}

private fun initSnackBar(view: View, snackbar: Snackbar) {
    val snackbarView = snackbar.view

    val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
    val snackActionView =
        snackbarView.findViewById<TextView>(R.id.snackbar_action)

    textView.setTextColor(Color.WHITE)
    textView.maxLines = DEFAULT_MAX_LINES_VALUE
    // resolveAttribute fills the TypedValue from the view's theme and follows references because
    // the last argument is true. Its data field then holds the resolved color value.
    snackActionView.setTextColor(
        TypedValue()
            .also { view.context.theme.resolveAttribute(R.attr.colorPrimary, it, true) }
            .data
    )
}
