/*
 * Immutable value pairing a share's expiry in milliseconds with three flags.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

data class ShareInfo(
    val expirationMillis: Long,
    val writeable: Boolean,
    val isEnabled: Boolean,
    val isExpanded: Boolean
)
