/*
 * Exposes the repository, and the account-data cleaner typed only as the shared AccountDataHolder
 * contract.
 */
package com.meltarix.portal.android.mail.trackandtrace

import com.meltarix.portal.android.mail.contracts.AccountDataHolder

/**
 * What the track-and-trace module hands to the app: its repo and its account cleaner.
 */
interface TrackAndTraceComponent {
    val trackAndTraceRepo: TrackAndTraceRepo

    val trackAndTraceAccountCleaner: AccountDataHolder
}
