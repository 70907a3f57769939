package com.meltarix.portal.ui.attachment.preview

import android.net.Uri

/**
 * This Class is used to identify Share Attachment  Events.
 */
data class AttachmentShareEvent( val uri: Uri, val contentType: String,
        val filename: String): AttachmentEvent
