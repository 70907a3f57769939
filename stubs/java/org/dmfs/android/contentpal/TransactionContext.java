/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal;

import android.content.ContentProviderResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of one batch being built: which virtual rows are inserted by which operation, so later operations of the
 * batch can refer to them by back reference.
 */
public final class TransactionContext
{
    public interface InsertListener
    {
        void onInserted(ContentProviderResult result);
    }


    private final Map<Object, Integer> inserts = new HashMap<>();
    private final Map<Integer, InsertListener> listeners = new HashMap<>();
    private int currentIndex;


    public void setCurrentIndex(int index)
    {
        currentIndex = index;
    }


    /**
     * Registers that the operation being built inserts the given row.
     */
    public void inserting(Object reference, InsertListener listener)
    {
        inserts.put(reference, currentIndex);
        listeners.put(currentIndex, listener);
    }


    /**
     * The index of the operation that inserts the given row in this batch, or {@code null}.
     */
    public Integer insertIndex(Object reference)
    {
        return inserts.get(reference);
    }


    public void onApplied(ContentProviderResult[] results)
    {
        for (Map.Entry<Integer, InsertListener> entry : listeners.entrySet())
        {
            entry.getValue().onInserted(results[entry.getKey()]);
        }
    }
}
