/*
 * Each constant carries the lowercase text used for it, read through value rather than name.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

/**
 * How a file goes to the server: in one request, or in chunks.
 */
enum class UploadType(val value: String) {
    SIMPLE("simple"),
    CHUNKED("chunked")
}
