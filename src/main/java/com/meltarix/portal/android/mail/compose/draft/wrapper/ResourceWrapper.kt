/*
 * Looks up string resources by id through the injected Android Context, as an injectable instance.
 */
package com.meltarix.portal.android.mail.compose.draft.wrapper

import android.content.Context
import javax.inject.Inject

class ResourceWrapper @Inject constructor(private val context: Context) {

    fun getString(resId: Int): String {
        return context.getString(resId)
    }
}
