package com.meltarix.portal.android.mail.compose.draft.wrapper

import android.content.Context

/**
 * Resolves string resources through the given Context.
 */
class ResourceWrapper(private val context: Context) {

    fun getString(resId: Int): String {
        return context.getString(resId)
    }
}
