/*
 * Each entry has an explicit stored number, so reordering is harmless. fromInt returns null for an
 * unknown number such as 3.
 */
package com.meltarix.portal.android.mail.draftsync.enums

/**
 * Where an attachment of a draft comes from.
 */
enum class DraftAttachmentSourceType(val value: Int) {
    LOCAL_FILESYSTEM(0),
    SMART_DRIVE(1),
    FORWARDED(2);

    companion object {
        @JvmStatic
        fun fromInt(value: Int): DraftAttachmentSourceType? = values().firstOrNull { it.value == value }
    }
}
