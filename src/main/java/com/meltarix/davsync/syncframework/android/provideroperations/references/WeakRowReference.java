/*
 * Resolves a row's URI and pending index by asking the row for its current reference each time,
 * holding the row only through a weak reference. When the row has been collected, or still hands
 * back this very object, it gives a null URI and -1.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.references;

import android.net.Uri;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.RowReference;

import java.lang.ref.WeakReference;

/**
 * A {@link RowReference} that refers to whatever reference a {@link Row} holds at the time it is asked, without keeping
 * the row alive. While the row only refers to this reference (it hasn't been written yet), there is no URI.
 */
public final class WeakRowReference implements RowReference
{
    private final WeakReference<Row> row;


    public WeakRowReference(Row row)
    {
        this.row = new WeakReference<>(row);
    }


    @Override
    public Uri uri()
    {
        RowReference current = current();
        return current == null ? null : current.uri();
    }


    @Override
    public int pendingIndex()
    {
        RowReference current = current();
        return current == null ? -1 : current.pendingIndex();
    }


    private RowReference current()
    {
        Row referred = row.get();
        if (referred == null)
        {
            return null;
        }
        RowReference reference = referred.reference();
        // Guards against the row returning this object as its reference, which would make uri()
        // and pendingIndex() call themselves without end.
        return reference == this ? null : reference;
    }


    @Override
    public String toString()
    {
        return String.format("WeakRowReference to %s", uri());
    }
}
