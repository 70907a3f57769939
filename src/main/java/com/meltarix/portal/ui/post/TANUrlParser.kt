/*
 * Returns the "u" query parameter of a URL string, or null when it is missing.
 */
package com.meltarix.portal.ui.post

import android.net.Uri

import dagger.Reusable
import javax.inject.Inject

@Reusable
class TANUrlParser @Inject constructor() {
    fun getEmailAddress(url: String): String? {
        val uri = Uri.parse(url)
        return uri.getQueryParameter("u")
    }
}
