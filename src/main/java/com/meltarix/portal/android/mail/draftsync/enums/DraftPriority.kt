/*
 * fromInt maps any unknown number to NORMAL, so 2 gives NORMAL and callers always get a priority.
 */
package com.meltarix.portal.android.mail.draftsync.enums

/**
 * Mail priority with its X-Priority number (1 high, 3 normal, 5 low).
 */
enum class DraftPriority(val priorityInt: Int) {
    HIGH(1),
    NORMAL(3),
    LOW(5);

    companion object {
        fun fromInt(value: Int): DraftPriority = values().firstOrNull { it.priorityInt == value } ?: NORMAL
    }
}
