package com.meltarix.portal.ui.attachment.preview

/**
 * What the attachment preview asks its screen to do with the shown attachment (open, share).
 */
interface AttachmentEvent
