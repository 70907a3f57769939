/*
 * Reads and writes the SearchSuggestions table of the database built by
 * SearchSuggestionsDatabase_Impl. insert runs one row through an insertion adapter inside a
 * transaction. The two queries return cursors shaped for search suggestions, newest first.
 */
package com.meltarix.portal.ui.search.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room implementation of {@link SearchSuggestionsDao} (written in the form Room 2.2 generates). The
 * cursors belong to the caller.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchSuggestionsDao_Impl implements SearchSuggestionsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecentSearchSuggestion> __insertionAdapterOfRecentSearchSuggestion;

  public SearchSuggestionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentSearchSuggestion = new EntityInsertionAdapter<RecentSearchSuggestion>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a suggestion with id 0 gets the next
        // AUTOINCREMENT key. A nonzero id is inserted as given, and if that id already exists, OR
        // ABORT fails the insert.
        return "INSERT OR ABORT INTO `SearchSuggestions` (`_id`,`queryString`,`timestamp`,`suggestionType`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentSearchSuggestion value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getQuery());
        stmt.bindLong(3, value.getTimestamp());
        stmt.bindLong(4, value.getSuggestionType());
      }
    };
  }

  @Override
  public long insert(final RecentSearchSuggestion suggestion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row's id. If the insert throws, setTransactionSuccessful is skipped and
      // endTransaction rolls the transaction back.
      long _result = __insertionAdapterOfRecentSearchSuggestion.insertAndReturnId(suggestion);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getRecentSuggestions() {
    // The aliases are the column names Android's search suggestions read, and _id is kept because
    // cursor adapters need it.
    final String _sql = "SELECT _id, queryString AS suggest_text_1, queryString AS suggest_intent_query FROM SearchSuggestions ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.query(_statement);
  }

  @Override
  public Cursor getRecentSuggestions(final String searchTerm) {
    // The term reaches LIKE unchanged, so the caller supplies any % wildcards; a null term
    // compares as NULL and matches no rows.
    final String _sql = "SELECT _id, queryString AS suggest_text_1, queryString AS suggest_intent_query FROM SearchSuggestions WHERE queryString LIKE ? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    return __db.query(_statement);
  }
}
