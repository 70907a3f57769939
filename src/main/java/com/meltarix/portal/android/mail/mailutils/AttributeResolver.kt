/*
 * Theme attribute lookups that resolve references (resolveRefs is true) against the context's
 * theme, either at once or lazily on first access.
 */
package com.meltarix.portal.android.mail.mailutils

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * Returns the resource id that the theme attribute [attrRes] points to, or 0 if the theme does not
 * set it.
 */
fun resolveAttributeRes(context: Context, @AttrRes attrRes: Int): Int {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(attrRes, typedValue, true)
    return typedValue.resourceId
}

/**
 * Resolves the resource id of [attrRes] on first access.
 */
fun Context.lazyResolveAttributeRes(@AttrRes attrRes: Int): Lazy<Int> = lazyUnsync {
    // The theme is read on first access, so a theme applied after the Lazy is created still
    // counts.
    resolveAttributeRes(this, attrRes)
}

/**
 * Resolves the colour value of [attrRes] on first access.
 */
fun lazyResolveColorAttribute(context: Context, @AttrRes attrRes: Int): Lazy<Int> = lazyUnsync {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(attrRes, typedValue, true)
    // data holds the colour int after references are resolved. For an unset attribute it stays at
    // the TypedValue default of 0, which reads as transparent.
    typedValue.data
}
