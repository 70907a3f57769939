/*
 * Resolves string resource ids through the Context given at construction, using that Context's
 * configuration.
 */
package com.meltarix.portal.android.mail.compose.helper

import android.content.Context
import androidx.annotation.StringRes

/** Reads string resources, so the classes that need text don't hold a Context. */
class StringProvider(private val context: Context) {
    fun getString(@StringRes resId: Int): String = context.getString(resId)
}
