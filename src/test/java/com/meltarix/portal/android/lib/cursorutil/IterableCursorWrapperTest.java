/*
 * Checks that IterableCursorWrapper lets a cursor be used in a for-each loop, with a subclass's
 * peek turning the current row into an element, and that BetterCursor reads values by column name
 * instead of by index. The rows come from an in-memory MatrixCursor built by the cursor helper.
 */
package com.meltarix.portal.android.lib.cursorutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IterableCursorWrapperTest {

    /**
     * peek reads the current row; the wrapper's iterator moves the cursor and returns peek for
     * each row.
     */
    private static class Names extends IterableCursorWrapper<String> {
        Names(Cursor cursor) {
            super(cursor);
        }

        @Override
        public String peek() {
            return getString(getColumnIndexOrThrow("name"));
        }
    }

    /**
     * Ids count up from 1 and flag is always the integer 1, so getBoolean("flag") must read true.
     */
    private static MatrixCursor cursor(String... names) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name", "flag"});
        long id = 1;
        for (String name : names) {
            cursor.addRow(new Object[]{id++, name, 1});
        }
        return cursor;
    }

    @Test
    public void iterationStartsAtTheFirstRowWhereverTheCursorStands() {
        Names names = new Names(cursor("a", "b", "c"));
        // Leaving the cursor on its last row checks that iteration rewinds to the first row and
        // yields a, b, c rather than only c or nothing.
        names.moveToLast();
        List<String> seen = new ArrayList<>();
        for (String name : names) {
            seen.add(name);
        }
        assertEquals(Arrays.asList("a", "b", "c"), seen);
        // A cursor without rows gives an iterator that is empty from the start.
        assertFalse(new Names(cursor()).iterator().hasNext());
    }

    @Test
    public void betterCursorReadsByColumnName() {
        BetterCursor cursor = new BetterCursor(cursor("x"));
        assertTrue(cursor.moveToFirst());
        assertEquals("x", cursor.getString("name"));
        assertEquals(1L, cursor.getLong("_id"));
        // The integer 1 stored in flag reads back as true.
        assertTrue(cursor.getBoolean("flag"));
    }
}
