/*
 * Holds a MIME type string compared against in the share picker.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

object MimeType {
    const val TEXT_PLAIN = "text/plain"
}
