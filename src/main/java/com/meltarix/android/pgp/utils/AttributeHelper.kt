/*
 * Resolves a theme attribute to its color value, or returns black when there is no theme or the
 * attribute is not found.
 */
package com.meltarix.android.pgp.utils

import android.content.Context
import android.graphics.Color
import android.util.TypedValue

fun getColorResourceFromAttribute(context: Context, attrRes: Int): Int {
    val typedValue = TypedValue()
    return when {
        // With resolveRefs set to true, an attribute that points at another resource yields the
        // final value in data.
        context.theme != null && context.theme.resolveAttribute(attrRes, typedValue, true) -> typedValue.data
        else -> Color.BLACK
    }
}
