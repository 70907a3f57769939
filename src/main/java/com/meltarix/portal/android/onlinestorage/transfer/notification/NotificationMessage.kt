/*
 * Defines a closed set of transfer notification messages, so a when expression over them can cover
 * every case without an else.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification

sealed class NotificationMessage {
    data class CheckUploadQueue(val uri: String) : NotificationMessage()
    
    data class CheckDownloadQueue(val uri: String) : NotificationMessage()
    
    /**
     * These carry no data, so each hide message is one shared instance.
     */
    object HideUploadInfo : NotificationMessage()
    
    object HideDownloadInfo : NotificationMessage()
    
    data class Progress(val type: Int, val progress: Int, val name: String) : NotificationMessage()
    
    data class Paused(val type: Int, val isPaused: Boolean) : NotificationMessage()
}
