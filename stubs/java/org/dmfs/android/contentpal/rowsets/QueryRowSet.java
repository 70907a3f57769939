/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.rowsets;

import android.database.Cursor;
import android.os.RemoteException;
import android.provider.BaseColumns;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.Projection;
import org.dmfs.android.contentpal.RowSet;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.View;
import org.dmfs.android.contentpal.predicates.AllOf;
import org.dmfs.android.contentpal.references.RowUriReference;
import org.dmfs.android.contentpal.rowsnapshots.ValuesRowSnapshot;
import org.dmfs.jems.optional.elementary.Absent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The rows of a {@link View} that match a {@link Predicate}. Each iteration runs the query again.
 */
public final class QueryRowSet<T> implements RowSet<T>
{
    private final View<T> view;
    private final Projection<? super T> projection;
    private final Predicate<? super T> predicate;


    public QueryRowSet(View<T> view, Projection<? super T> projection, Predicate<? super T> predicate)
    {
        this.view = view;
        this.projection = projection;
        this.predicate = predicate;
    }


    @Override
    public Iterator<RowSnapshot<T>> iterator()
    {
        Set<String> columns = new LinkedHashSet<>(Arrays.asList(projection.toArray()));
        columns.add(BaseColumns._ID);
        String[] columnArray = columns.toArray(new String[0]);
        List<RowSnapshot<T>> rows = new ArrayList<>();
        try (Cursor cursor = view.rows(() -> columnArray, new AllOf<T>(view.table().scope(), predicate), Absent.absent()))
        {
            while (cursor != null && cursor.moveToNext())
            {
                Map<String, String> values = new HashMap<>();
                for (String column : columnArray)
                {
                    int index = cursor.getColumnIndex(column);
                    if (index >= 0)
                    {
                        values.put(column, cursor.getString(index));
                    }
                }
                rows.add(new ValuesRowSnapshot<>(new RowUriReference<>(view.table(), Long.parseLong(values.get(BaseColumns._ID))), values));
            }
        }
        catch (RemoteException e)
        {
            throw new RuntimeException("Query failed", e);
        }
        return rows.iterator();
    }
}
