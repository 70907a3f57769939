/*
 * Opens one Room database per account, named after the account id, and caches it in a map.
 * Repeated DAO requests reuse the open database until deleteDatabaseFile closes it and removes its
 * file.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency

import android.content.Context
import androidx.room.Room
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room.TimelineItemDao
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room.TimelineItemDatabase
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One timeline database per account, opened on first use and kept open.
 */
@Singleton
class TimelineItemDatabaseProvider @Inject constructor() {

    private val databases = HashMap<String, TimelineItemDatabase>()

    /**
     * Shares its lock with deleteDatabaseFile, so two callers for one account never build two
     * databases and a delete never overlaps a lookup.
     */
    @Synchronized
    fun provideDao(accountId: AccountId): TimelineItemDao {
        // If the stored schema version has no migration, Room drops and recreates the table, so
        // the stored timeline starts empty. An example file name: account id value abc gives
        // timeline_abc.db.
        val database = databases[accountId.value] ?: Room.databaseBuilder(
            ComponentProvider.getApplicationComponent().context,
            TimelineItemDatabase::class.java,
            databaseName(accountId)
        ).fallbackToDestructiveMigration().build().also { databases[accountId.value] = it }
        return database.timelineItemDao()
    }

    @Synchronized
    fun deleteDatabaseFile(context: Context, accountId: AccountId) {
        // Closed and removed from the cache first, so the next provideDao opens a new database
        // instead of reusing the deleted one.
        databases.remove(accountId.value)?.close()
        context.deleteDatabase(databaseName(accountId))
    }

    private fun databaseName(accountId: AccountId) = "timeline_${accountId.value}.db"
}
