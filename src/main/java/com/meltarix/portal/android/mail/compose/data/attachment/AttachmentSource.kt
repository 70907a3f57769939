/*
 * Constant names must match DraftAttachmentSourceType's, because drafts convert between the two by
 * name.
 */
package com.meltarix.portal.android.mail.compose.data.attachment

/** Where an attachment of a mail being composed comes from. */
enum class AttachmentSource {
    LOCAL_FILESYSTEM,
    SMART_DRIVE,
    FORWARDED
}
