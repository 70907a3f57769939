/*
 * Parses stored URI strings; URI.create throws IllegalArgumentException for a malformed one.
 */
package com.meltarix.portal.android.mail.compose.helper

import java.net.URI
import javax.inject.Inject

/**
 * Turns the stored URI strings of draft bodies and quotes into file URIs the [FileWrapper] reads.
 */
class UriParser @Inject constructor() {
    fun parse(uri: String): URI = URI.create(uri)
}
