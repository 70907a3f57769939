/*
 * Three choices, each carrying its lowercase wire text as its value; PHOTOS, for example, sends
 * "image".
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline

/**
 * Which media the timeline shows; the value is the media type the search asks for.
 */
enum class SearchMediaType(val value: String) {
    ALL("all"),
    PHOTOS("image"),
    VIDEOS("video")
}
