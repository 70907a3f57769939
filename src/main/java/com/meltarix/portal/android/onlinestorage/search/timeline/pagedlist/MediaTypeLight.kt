/*
 * Maps a MIME type string, possibly null, to IMAGE, VIDEO or UNKNOWN by matching its prefix
 * against each constant's wildcard pattern.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

enum class MediaTypeLight(val mimeType: String) {
    IMAGE("image/*"),
    VIDEO("video/*"),
    UNKNOWN("*/*");

    companion object {
        fun fromMimeType(mimeType: String?): MediaTypeLight {
            return when {
                mimeType == null -> UNKNOWN
                // dropLast(1) strips the trailing "*", so "image/png" matches the prefix "image/";
                // unmatched types fall through to UNKNOWN.
                mimeType.startsWith(IMAGE.mimeType.dropLast(1)) -> IMAGE
                mimeType.startsWith(VIDEO.mimeType.dropLast(1)) -> VIDEO
                else -> UNKNOWN
            }
        }
    }
}
