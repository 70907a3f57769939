/*
 * Gives a cursor a Java iterator. The iterator moves the wrapped cursor itself, so each row's
 * object comes from peek at the new position.
 */
package com.meltarix.portal.android.lib.cursorutil;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps a cursor so its rows can be read as objects; subclasses build the object of the current
 * row in {@link #peek()}. Iterating moves the cursor from its first to its last row.
 */
public abstract class IterableCursorWrapper<T> extends CursorWrapper implements IterableCursor<T> {

    public IterableCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    @Override
    public Iterator<T> iterator() {
        // Resetting to before the first row makes every new iterator start over. Iterators share
        // the cursor's position, so two used at the same time skip each other's rows.
        moveToPosition(-1);
        return new Iterator<T>() {
            @Override
            public boolean hasNext() {
                // Iteration ends once the cursor is closed.
                return !isClosed() && getPosition() + 1 < getCount();
            }

            @Override
            public T next() {
                if (!hasNext() || !moveToNext()) {
                    throw new NoSuchElementException();
                }
                return peek();
            }
        };
    }
}
