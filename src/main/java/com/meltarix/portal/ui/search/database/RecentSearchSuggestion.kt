/*
 * A Room entity that holds one saved search query with its timestamp and suggestion type, in the
 * table named by SearchSuggestionsDatabase.TABLE_NAME. The companion's column-name constants are
 * also built into the DAO's raw SQL, so renaming one changes both the schema and those queries.
 */
package com.meltarix.portal.ui.search.database

import android.provider.BaseColumns
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Contains one recent search suggestion
 */
@Entity(tableName = SearchSuggestionsDatabase.TABLE_NAME)
data class RecentSearchSuggestion(
    @ColumnInfo(name = KEY_ID)
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    @ColumnInfo(name = KEY_QUERY_STRING)
    val query: String,
    @ColumnInfo(name = KEY_TIMESTAMP)
    val timestamp: Long,
    @ColumnInfo(name = KEY_SUGGESTION_TYPE)
    val suggestionType: Int
) {
    /**
     * KEY_ID reuses BaseColumns._ID, so the cursors the DAO returns carry the _id column that
     * Android cursor adapters require.
     */
    companion object {
        /**
         * ID
         *
         * <P>Type: INTEGER</P>
         */
        const val KEY_ID = BaseColumns._ID

        /**
         * Query string
         *
         * <P>Type: TEXT</P>
         */
        const val KEY_QUERY_STRING = "queryString"

        /**
         * Suggestion timestamp
         *
         * <P>Type: INTEGER</P>
         */
        const val KEY_TIMESTAMP = "timestamp"

        /**
         * Suggestion type
         *
         * <P>Type: INTEGER</P>
         *
         * @see TYPE_REGULAR_SUGGESTION
         * @see TYPE_PAID_SUGGESTION
         */
        const val KEY_SUGGESTION_TYPE = "suggestionType"

        /**
         * These are the integer codes stored in suggestionType; the table itself accepts any
         * integer.
         */
        const val TYPE_REGULAR_SUGGESTION = 0
        const val TYPE_PAID_SUGGESTION = 1
    }
}
