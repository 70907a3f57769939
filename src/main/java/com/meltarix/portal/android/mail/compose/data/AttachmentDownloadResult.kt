package com.meltarix.portal.android.mail.compose.data

import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation

/** The result of fetching an attachment (or its thumbnail); [composeAttachment] is set when [success] is. */
data class AttachmentDownloadResult(
    val success: Boolean,
    val composeAttachment: ComposeAttachmentRepresentation? = null
)
