package com.meltarix.portal.android.onlinestorage.shares.list

/**
 * The section of a shares list: shares still valid and shares past their expiry date.
 */
enum class SharesType {
    ACTIVE,
    EXPIRED
}
