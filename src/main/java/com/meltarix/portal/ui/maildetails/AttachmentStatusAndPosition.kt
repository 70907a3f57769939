/*
 * Pairs an attachment's status wrapper with its integer position as one value.
 */
package com.meltarix.portal.ui.maildetails

import com.meltarix.portal.ui.attachment.preview.AttachmentStatusWrapper

data class AttachmentStatusAndPosition(val statusWrapper: AttachmentStatusWrapper, val position: Int)
