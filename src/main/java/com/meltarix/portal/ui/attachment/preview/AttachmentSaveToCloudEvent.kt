package com.meltarix.portal.ui.attachment.preview

import com.meltarix.portal.cloud.SmartDriveCredentials

/**
 * This Class is used to identify Save Attachments To Cloud Events.
 */
data class AttachmentSaveToCloudEvent(
        val smartDriveCredentials: SmartDriveCredentials, val attachmentName: String,
        val attachmentId: Long, val attachmentUri: String)
