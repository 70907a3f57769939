/*
 * Hands out one TimelineStoreUpdater and one TimelineSyncStore per account, creating each on first
 * request and caching it in memory for the lifetime of this singleton provider. Updaters wrap a
 * RoomTimelineStore over the account's DAO, and sync stores wrap the account's timeline
 * preferences. The current-account methods read the selected account id and require it to be
 * non-null.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency

import android.content.Context

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSyncStore
import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TimelineStoreProvider @Inject constructor(
    private val context: Context,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val timelineItemDatabaseProvider: TimelineItemDatabaseProvider
) {

    /**
     * Keyed by AccountId.value, so two AccountId objects with the same value share one updater and
     * its snapshot.
     */
    private val stores = HashMap<String, TimelineStoreUpdater>()
    private val preferenceStore = HashMap<String, TimelineSyncStore>()

    fun provideTimelineStoreUpdaterForCurrentAccount(): TimelineStoreUpdater {
        // Throws NullPointerException when no account is selected.
        return provideTimelineStoreUpdater(onlineStorageAccountManager.selectedAccountId!!)
    }

    fun provideTimelineSyncStoreForCurrentAccount(): TimelineSyncStore {
        val accountId = onlineStorageAccountManager.selectedAccountId!!
        return preferenceStore[accountId.value] ?: TimelineSyncStore(
            ModuleSharedPrefsRegistry.getAccountTimelinePrefs(accountId, context)
        ).also { timelineSyncStore ->
            preferenceStore[accountId.value] = timelineSyncStore
        }
    }

    fun provideTimelineStoreUpdater(accountId: AccountId): TimelineStoreUpdater {
        return stores[accountId.value] ?: TimelineStoreUpdater(
            RoomTimelineStore(timelineItemDatabaseProvider.provideDao(accountId))
        ).also { updater ->
            stores[accountId.value] = updater
        }
    }
}
