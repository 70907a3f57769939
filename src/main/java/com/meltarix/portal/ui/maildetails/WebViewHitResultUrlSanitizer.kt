package com.meltarix.portal.ui.maildetails

import dagger.Reusable
import javax.inject.Inject

/**
 * Strips the local storage path prefix (everything up to `/bodies/<number>/` or `/cache/`)
 * from `file://` URLs of a web view hit test result. Other URLs are returned unchanged.
 */
@Reusable
class WebViewHitResultUrlSanitizer @Inject constructor() {
    fun sanitize(uri: String) = if (uri.startsWith("file://")) {
        uri.replace(Regex("(.+?/bodies/\\d+/|.+?/cache/)"), "")
    } else {
        uri
    }
}
