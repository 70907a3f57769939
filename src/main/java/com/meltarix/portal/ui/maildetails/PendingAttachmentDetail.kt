/*
 * Holds an attachment id together with an Int position, with data-class equality and copying over
 * both fields.
 */
package com.meltarix.portal.ui.maildetails

data class PendingAttachmentDetail(val attachmentId: Long, val position: Int)
