/*
 * The section ids are set by hand, not taken from the ordinal. Reordering the constants therefore
 * leaves ACTIVE at 0 and EXPIRED at 1.
 */
package com.meltarix.portal.android.onlinestorage.shares.list

/**
 * The section of a shares list: shares still valid and shares past their expiry date. The int
 * value is the section's stable id in the list.
 */
enum class SharesType(val intValue: Int) {
    ACTIVE(0),
    EXPIRED(1)
}
