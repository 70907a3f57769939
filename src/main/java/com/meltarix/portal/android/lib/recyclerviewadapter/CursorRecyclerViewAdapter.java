/*
 * Base adapter that binds RecyclerView items to cursor rows. The int-position callbacks move the
 * shared cursor to the row and pass it to the subclass's onBindViewHolder(holder, cursor). A null
 * or closed cursor shows as an empty list. changeCursor and swapCursor both replace the cursor and
 * notify the RecyclerView; they differ only in whether the old cursor is closed.
 */
package com.meltarix.portal.android.lib.recyclerviewadapter;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter that shows the rows of a cursor. With stable ids, the item id is the
 * row's "_id" column.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor cursor;

    public CursorRecyclerViewAdapter(Cursor cursor, boolean hasStableIds) {
        this.cursor = cursor;
        setHasStableIds(hasStableIds);
    }

    /**
     * @param cursor the cursor, moved to the holder's row.
     */
    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The cursor's position is shared with getItemId, so every read moves it first.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("Could not move cursor to position " + position);
        }
        onBindViewHolder(holder, cursor);
    }

    @Override
    public int getItemCount() {
        return cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (hasStableIds() && cursor != null && cursor.moveToPosition(position)) {
            // Throws if the cursor has no _id column.
            return cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        }
        return RecyclerView.NO_ID;
    }

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Shows the new cursor's rows and closes the old cursor.
     */
    public void changeCursor(Cursor newCursor) {
        Cursor oldCursor = swapCursor(newCursor);
        if (oldCursor != null && oldCursor != newCursor) {
            oldCursor.close();
        }
    }

    /**
     * Shows the new cursor's rows.
     *
     * @return the old cursor, not closed.
     */
    public Cursor swapCursor(Cursor newCursor) {
        // Returning null for the same cursor keeps changeCursor from closing the cursor still in
        // use.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        return oldCursor;
    }
}
