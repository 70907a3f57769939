/*
 * Checks SearchSuggestionsDao against a Room database built on the app's real database name. Four
 * searches are inserted with rising times, then read back unfiltered, with a matching pattern and
 * with one that matches nothing. The queries helper closes each cursor and checks that the query
 * column and the first text column hold the same value on every row.
 */
package com.meltarix.portal.ui.search.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.SearchManager;
import android.database.Cursor;

import androidx.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent searches come back as suggestions for the search field: newest first, narrowed to those
 * containing what the user typed, in the columns the system's search suggestions read.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsDaoTest {

    private SearchSuggestionsDatabase database;
    private SearchSuggestionsDao dao;

    @Before
    public void setUp() {
        // allowMainThreadQueries lets the DAO run on the test thread; the database is closed after
        // each test.
        database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), SearchSuggestionsDatabase.class,
                SearchSuggestionsDatabase.DB_NAME).allowMainThreadQueries().build();
        dao = database.searchSuggestionsDao();
    }

    @After
    public void tearDown() {
        database.close();
    }

    private void search(String query, long time) {
        dao.insert(new RecentSearchSuggestion(0, query, time, RecentSearchSuggestion.TYPE_REGULAR_SUGGESTION));
    }

    private static List<String> queries(Cursor cursor) {
        final List<String> result = new ArrayList<>();
        try (Cursor c = cursor) {
            final int column = c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_QUERY);
            while (c.moveToNext()) {
                assertEquals(c.getString(column), c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
                result.add(c.getString(column));
            }
        }
        return result;
    }

    @Test
    public void theNewestSearchesComeFirstAndTypingNarrowsThem() {
        search("invoice", 1000L);
        search("meeting", 2000L);
        search("Invoices 2025", 3000L);
        search("invoice", 4000L);

        // Ordered by time descending: 4000, 3000, 2000, 1000; the repeated "invoice" comes back as
        // two rows, not merged.
        assertEquals(List.of("invoice", "Invoices 2025", "meeting", "invoice"), queries(dao.getRecentSuggestions()));
        // SQLite's LIKE ignores ASCII case, so "%INV%" matches both spellings of invoice and drops
        // meeting, keeping the newest-first order.
        assertEquals(List.of("invoice", "Invoices 2025", "invoice"), queries(dao.getRecentSuggestions("%INV%")));
        assertEquals(List.of(), queries(dao.getRecentSuggestions("%parcel%")));
    }
}
