/*
 * Holds one action, upload, with its push message string as value.
 */
package com.meltarix.portal.android.onlinestorage.push

/**
 * What happened in a writable share, as the push message names it.
 */
enum class WritableShareAction(val value: String) {
    UPLOAD("upload")
}
