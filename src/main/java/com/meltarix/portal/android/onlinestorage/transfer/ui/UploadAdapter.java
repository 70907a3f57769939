/*
 * Adapts upload queue cursor data for a list: each cursor handed in is wrapped so its rows come
 * out as UploadQueueRow objects. Row views are built by the supplied ViewHolderCreator, using an
 * inflater taken from the constructor's context.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meltarix.portal.android.lib.cursorutil.IterableCursorWrapper;
import com.meltarix.portal.android.onlinestorage.transfer.model.UploadQueueRow;

/**
 * An upload queue adapter populated with elements from an {@link UploadQueueRow}.
 */
public class UploadAdapter extends TransferAdapter<UploadQueueRow>
{
    private final ViewHolderCreator viewHolderCreator;
    private final LayoutInflater layoutInflater;

    public UploadAdapter(Context context, ViewHolderCreator viewHolderCreator)
    {
        // Starts with no cursor, so rows only appear once swapCursor is called.
        super(null, true);
        this.viewHolderCreator = viewHolderCreator;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public final TransferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same kind of holder from the creator.
        return viewHolderCreator.createViewHolder(layoutInflater, parent);
    }

    @Override
    public Cursor swapCursor(Cursor cursor)
    {
        // A null cursor is passed on as null rather than wrapped. Any other cursor is wrapped in a
        // new CursorWrapper on each call.
        return super.swapCursor(cursor == null ? null : new CursorWrapper(cursor));
    }

    public static class CursorWrapper extends IterableCursorWrapper<UploadQueueRow>
    {

        /**
         * Creates a cursor wrapper.
         *
         * @param cursor The underlying cursor to wrap.
         */
        public CursorWrapper(Cursor cursor) {
            super(cursor);
        }

        @Override
        public UploadQueueRow peek() {
            return new UploadQueueRow(this);
        }
    }
}
