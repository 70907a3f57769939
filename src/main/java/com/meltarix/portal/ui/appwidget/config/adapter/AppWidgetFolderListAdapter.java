/*
 * Reuses the move-to folder list for widget setup and adds a tap handler on each folder row that
 * passes the row's _id to a callback. The superclass bind runs first and fills the row; then the
 * folder layout from the view's holder gets a listener holding that row's id.
 */
package com.meltarix.portal.ui.appwidget.config.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.ui.dialog.FolderListAdapterMoveTo;
import com.meltarix.portal.ui.folder.FolderItemViewHolder;

public class AppWidgetFolderListAdapter extends FolderListAdapterMoveTo {

    public interface OnFolderButtonClickListener {
        void onFolderButtonClicked(long folderId);
    }

    private OnFolderButtonClickListener callback;

    public AppWidgetFolderListAdapter(Activity activity, OnFolderButtonClickListener callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        BetterCursor betterCursor = new BetterCursor(cursor);
        // The cast expects super.bindView to have left a FolderItemViewHolder in the view's tag.
        FolderItemViewHolder holder = (FolderItemViewHolder) view.getTag();

        final long folderId = betterCursor.getLong("_id");

        // The callback is called with no null check, so a listener must be passed to the
        // constructor.
        holder.getLayFolder().setOnClickListener(v -> callback.onFolderButtonClicked(folderId));
    }
}
