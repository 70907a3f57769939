/*
 * Delegates each check to URLUtil and passes null through as given.
 */
package com.meltarix.portal.util

import android.webkit.URLUtil

/**
 * [URLUtil] behind an instance, so that the callers' URL checks can be replaced in tests.
 */
class URLUtilWrapper {

    fun isValidUrl(url: String?): Boolean = URLUtil.isValidUrl(url)
}
