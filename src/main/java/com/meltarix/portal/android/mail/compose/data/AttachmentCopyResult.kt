/*
 * Pairs a copy status with the attachment URI; the representation defaults to null when none is
 * supplied.
 */
package com.meltarix.portal.android.mail.compose.data

import android.net.Uri
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation

data class AttachmentCopyResult(
    val status: AttachmentCopyResultStatus,
    val uri: Uri,
    val composeAttachmentRepresentation: ComposeAttachmentRepresentation? = null
)
