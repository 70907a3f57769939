/*
 * A Room database over the single recent-search-suggestion table that exposes its DAO; the
 * companion holds the file name, schema version and table name that the entity and queries use.
 */
package com.meltarix.portal.ui.search.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    exportSchema = false,
    version = SearchSuggestionsDatabase.DB_VERSION,
    entities = [RecentSearchSuggestion::class]
)
abstract class SearchSuggestionsDatabase : RoomDatabase() {

    abstract fun searchSuggestionsDao(): SearchSuggestionsDao

    companion object {
        const val DB_NAME = "mail_search_suggestions.db"
        const val DB_VERSION = 1
        const val TABLE_NAME = "SearchSuggestions"
    }
}
