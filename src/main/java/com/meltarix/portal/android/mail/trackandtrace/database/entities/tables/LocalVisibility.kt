/*
 * Two-valued flag for whether a record is shown on this device.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.entities.tables

enum class LocalVisibility {
    VISIBLE,
    HIDDEN
}
