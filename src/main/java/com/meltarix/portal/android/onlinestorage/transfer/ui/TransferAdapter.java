/*
 * Base RecyclerView adapter for transfer lists: it binds each row of type K to a
 * TransferViewHolder. All holders share one LruCache of progress values keyed by item id.
 * updateItemProgress writes into that cache, and holders read from it when they are bound.
 * Subclasses supply swapCursor, which is where they wrap raw cursors.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.database.Cursor;
import android.util.LruCache;

import com.meltarix.portal.android.lib.cursorutil.IterableCursor;
import com.meltarix.portal.android.lib.recyclerviewadapter.IterableCursorRecyclerViewAdapter;

public abstract class TransferAdapter<K> extends IterableCursorRecyclerViewAdapter<TransferViewHolder, K> {

    /**
     * Progress value meaning the transfer has begun but has no percentage yet; the holder shows an
     * indeterminate bar for it.
     */
    static final int TRANSFER_STARTED = -1;

    /**
     * Must be set through setProgressCache before any row is bound or any progress is recorded,
     * since both use it without a null check.
     */
    private LruCache<String, Integer> progressCache;

    public TransferAdapter(IterableCursor<K> cursor, boolean hasStableIds) {
        super(cursor, hasStableIds);
    }

    @Override
    public void onBindViewHolder(TransferViewHolder holder, K row) {
        holder.update(row, progressCache);
    }

    void updateItemProgress(String itemId, int progress) {
        // Overwrites any earlier value for the id. If the LruCache later evicts it, the row shows
        // 0% the next time it is bound.
        progressCache.put(itemId, progress);
    }

    void setProgressCache(LruCache<String, Integer> progressCache) {
        this.progressCache = progressCache;
    }

    public abstract Cursor swapCursor(Cursor cursor);
}
