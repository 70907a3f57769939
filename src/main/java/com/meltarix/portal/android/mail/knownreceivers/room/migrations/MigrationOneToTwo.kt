/*
 * Room migration from schema version 1 to 2 that alters no tables and only logs the version step
 * through Timber.
 */
package com.meltarix.portal.android.mail.knownreceivers.room.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import timber.log.Timber

class MigrationOneToTwo : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Timber.d("Known receivers db migration from $startVersion to $endVersion")
    }
}
