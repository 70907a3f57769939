/*
 * A Room DAO that saves recent searches and returns them, newest first, as raw Cursors shaped for
 * Android's search-suggestion framework. Each row exposes the stored query both as the text to
 * show and as the query to run when the suggestion is picked.
 */
package com.meltarix.portal.ui.search.database

import android.app.SearchManager
import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The query column is selected twice under the SearchManager column names, so one stored string
 * fills both the display text and the submitted query.
 */
private const val MATCH_QUERY_COLUMNS = "${RecentSearchSuggestion.KEY_ID}, " +
    "${RecentSearchSuggestion.KEY_QUERY_STRING} AS ${SearchManager.SUGGEST_COLUMN_TEXT_1}, " +
    "${RecentSearchSuggestion.KEY_QUERY_STRING} AS ${SearchManager.SUGGEST_COLUMN_QUERY}"

private const val TOP_RECENT_SEARCH_SUGGESTIONS_QUERY = "SELECT $MATCH_QUERY_COLUMNS FROM " +
    "${SearchSuggestionsDatabase.TABLE_NAME} ORDER BY ${RecentSearchSuggestion.KEY_TIMESTAMP} DESC"

/**
 * searchTerm is used as the LIKE pattern unchanged, so any % wildcards must already be in it;
 * without them only whole-string matches come back, ignoring ASCII case.
 */
private const val SELECTED_RECENT_SEARCH_SUGGESTIONS_QUERY = "SELECT $MATCH_QUERY_COLUMNS FROM " +
    "${SearchSuggestionsDatabase.TABLE_NAME} WHERE ${RecentSearchSuggestion.KEY_QUERY_STRING} LIKE " +
    ":searchTerm ORDER BY ${RecentSearchSuggestion.KEY_TIMESTAMP} DESC"

@Dao
interface SearchSuggestionsDao {

    /**
     * ABORT fails the insert on a primary-key clash; an id of 0 lets Room generate the key, and
     * the returned Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(suggestion: RecentSearchSuggestion): Long

    @Query(TOP_RECENT_SEARCH_SUGGESTIONS_QUERY)
    fun getRecentSuggestions(): Cursor

    @Query(SELECTED_RECENT_SEARCH_SUGGESTIONS_QUERY)
    fun getRecentSuggestions(searchTerm: String): Cursor
}
