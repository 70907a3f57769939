package com.meltarix.portal.android.lib.cursorutil;

import android.database.Cursor;

/**
 * A cursor whose rows can be read as objects.
 *
 * @param <T> the type of a row
 */
public interface IterableCursor<T> extends Cursor, Iterable<T> {

    /**
     * @return the row at the cursor's current position.
     */
    T peek();
}
