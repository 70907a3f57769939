/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.rowdata;

import android.content.ContentProviderOperation;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;
import org.dmfs.jems.optional.Optional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All of the given {@link RowData}, in order. Absent optional elements are left out.
 */
public final class Composite<T> implements RowData<T>
{
    private final Iterable<? extends RowData<T>> delegates;


    @SafeVarargs
    public Composite(RowData<T>... delegates)
    {
        this(Arrays.asList(delegates));
    }


    @SafeVarargs
    public Composite(Optional<? extends RowData<T>>... delegates)
    {
        this(present(delegates));
    }


    public Composite(Iterable<? extends RowData<T>> delegates)
    {
        this.delegates = delegates;
    }


    @SafeVarargs
    private static <T> List<RowData<T>> present(Optional<? extends RowData<T>>... optionals)
    {
        List<RowData<T>> result = new ArrayList<>();
        for (Optional<? extends RowData<T>> optional : optionals)
        {
            if (optional.isPresent())
            {
                result.add(optional.value());
            }
        }
        return result;
    }


    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext transactionContext, ContentProviderOperation.Builder builder)
    {
        for (RowData<T> delegate : delegates)
        {
            builder = delegate.updatedBuilder(transactionContext, builder);
        }
        return builder;
    }
}
