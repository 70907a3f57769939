package com.meltarix.portal.ui.attachment.preview

import android.net.Uri

/**
 * This Class is used to identify Open Attachment Events.
 */
data class AttachmentOpenEvent(val uri: Uri, val contentType: String) : AttachmentEvent
