/*
 * Lists download queue rows in a RecyclerView. swapCursor wraps each incoming database cursor in
 * CursorWrapper, whose peek turns the current position into a DownloadQueueRow, and the base
 * adapter binds those rows to holders. The holders themselves come from the ViewHolderCreator
 * passed in, using an inflater built once from the given Context.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meltarix.portal.android.lib.cursorutil.IterableCursorWrapper;
import com.meltarix.portal.android.onlinestorage.transfer.model.DownloadQueueRow;

public class DownloadAdapter extends TransferAdapter<DownloadQueueRow> {

    private final ViewHolderCreator viewHolderCreator;
    private final LayoutInflater layoutInflater;

    public DownloadAdapter(Context context, ViewHolderCreator viewHolderCreator) {
        // Starts with no cursor, so the list is empty until swapCursor is called, and it turns on
        // stable ids.
        super(null, true);
        this.viewHolderCreator = viewHolderCreator;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public final TransferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewHolderCreator.createViewHolder(layoutInflater, parent);
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // A null cursor stays null, so passing null clears the adapter instead of wrapping
        // nothing.
        cursor = (cursor != null) ? new CursorWrapper(cursor) : null;
        return super.swapCursor((CursorWrapper) cursor);
    }

    public static class CursorWrapper extends IterableCursorWrapper<DownloadQueueRow> {
        public CursorWrapper(Cursor cursor) {
            super(cursor);
        }

        @Override
        public DownloadQueueRow peek() {
            // Builds a new DownloadQueueRow from this wrapper on each call, so rows are not cached
            // between binds.
            return new DownloadQueueRow(this);
        }
    }
}
