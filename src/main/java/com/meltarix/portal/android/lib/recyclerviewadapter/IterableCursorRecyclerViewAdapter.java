/*
 * Same flow as CursorRecyclerViewAdapter, but the subclass gets the row as an object of type K
 * from cursor.peek() after the move. There is no changeCursor, so closing the cursor that
 * swapCursor returns is left to the caller.
 */
package com.meltarix.portal.android.lib.recyclerviewadapter;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.lib.cursorutil.IterableCursor;

/**
 * A RecyclerView adapter that shows the rows of an {@link IterableCursor} as objects. With stable
 * ids, the item id is the row's "_id" column.
 */
public abstract class IterableCursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, K> extends RecyclerView.Adapter<VH> {

    private IterableCursor<K> cursor;

    public IterableCursorRecyclerViewAdapter(IterableCursor<K> cursor, boolean hasStableIds) {
        this.cursor = cursor;
        setHasStableIds(hasStableIds);
    }

    public abstract void onBindViewHolder(VH holder, K row);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // peek() is called only after the move has succeeded.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("Could not move cursor to position " + position);
        }
        onBindViewHolder(holder, cursor.peek());
    }

    @Override
    public int getItemCount() {
        // A null or closed cursor counts as empty, so no bind happens then.
        return cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (hasStableIds() && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        }
        return RecyclerView.NO_ID;
    }

    /**
     * Shows the new cursor's rows.
     *
     * @return the old cursor, not closed.
     */
    public Cursor swapCursor(IterableCursor<K> newCursor) {
        if (newCursor == cursor) {
            return null;
        }
        // Returned as a plain Cursor, which an IterableCursor is.
        Cursor oldCursor = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        return oldCursor;
    }
}
