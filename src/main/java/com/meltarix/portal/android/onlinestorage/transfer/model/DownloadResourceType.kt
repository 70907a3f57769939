/*
 * Enumerates four download resource kinds, each with a fixed integer code, plus a factory that
 * picks a kind from a container flag.
 */
package com.meltarix.portal.android.onlinestorage.transfer.model

enum class DownloadResourceType(val value: Int) {
    INTERNAL_FILE(0),
    INTERNAL_DIRECTORY(1),
    EXTERNAL_FILE(2),
    EXTERNAL_DIRECTORY(3);
    
    companion object {
        
        /**
         * Only external kinds come back: true gives EXTERNAL_DIRECTORY (3), false gives
         * EXTERNAL_FILE (2).
         */
        @JvmStatic
        fun fromProperties(isContainer: Boolean): DownloadResourceType = when (isContainer) {
            true -> DownloadResourceType.EXTERNAL_DIRECTORY
            false -> DownloadResourceType.EXTERNAL_FILE
        }
    }
    
    
}
