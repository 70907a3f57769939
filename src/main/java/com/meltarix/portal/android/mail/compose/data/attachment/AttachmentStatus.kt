/*
 * Each state carries the integer stored for it, so stored rows rely on these numbers staying
 * fixed.
 */
package com.meltarix.portal.android.mail.compose.data.attachment

/**
 * The state of an attachment's content; [value] is what the attachment table stores in its status column.
 */
enum class AttachmentStatus(val value: Int) {
    NOT_DOWNLOADED(1),
    DOWNLOADED(2),
    IN_PROGRESS(3)
}
