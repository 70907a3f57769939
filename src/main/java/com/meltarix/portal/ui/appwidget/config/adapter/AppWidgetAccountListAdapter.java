/*
 * Shows the accounts of a cursor as list items for picking an account, and reports the tapped
 * row's _id to a listener. CursorAdapter calls newView to inflate an item layout and bindView to
 * fill a new or recycled view for the current cursor row. bindView keeps an AccountListViewHolder
 * in the view tag, sets the name and its color, hides the remove icon and installs a click
 * listener that holds that row's id.
 */
package com.meltarix.portal.ui.appwidget.config.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.ui.account.AccountListViewHolder;

import de.web.mobile.android.mail.R;

public class AppWidgetAccountListAdapter extends CursorAdapter {

    public interface OnAccountButtonClickListener {
        void onAccountButtonClicked(long accountId);
    }

    private OnAccountButtonClickListener onClickListener;

    public AppWidgetAccountListAdapter(Context context, Cursor cursor, OnAccountButtonClickListener onClickListener) {
        // Flags 0 turns off both auto-requery and content-observer registration, so the list
        // changes only when a new cursor is handed to the adapter.
        super(context, cursor, 0);
        this.onClickListener = onClickListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.account_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        BetterCursor betterCursor = new BetterCursor(cursor);

        final AccountListViewHolder holder;
        // Views are recycled, so the holder is kept in the tag and the findViewById lookups run
        // only the first time a view is bound.
        if (view.getTag() != null) {
            holder = (AccountListViewHolder) view.getTag();
        } else {
            holder = new AccountListViewHolder(
                    (TextView) view.findViewById(R.id.accountName),
                    (ImageView) view.findViewById(R.id.image_remove_account),
                    (RelativeLayout) view.findViewById(R.id.account_layout)
            );
            view.setTag(holder);
        }

        // The id is final so the anonymous listener can capture it, and each bind installs a new
        // listener, so a reused view reports its current row and not the one it showed before.
        final long accountId = betterCursor.getLong("_id");

        holder.setAccountId(accountId);

        String accountName = betterCursor.getString("name");
        holder.getAccountName().setText(accountName);

        int primaryTextColor = context.getResources().getColor(R.color.primaryTextColor);
        holder.getAccountName().setTextColor(primaryTextColor);

        // This is set on every bind, not only in newView, so it holds whichever view gets reused.
        holder.getImgRemoveAccount().setVisibility(View.GONE);

        holder.getAccountLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener passed in, a tap does nothing.
                if(onClickListener != null) {
                    onClickListener.onAccountButtonClicked(accountId);
                }
            }
        });
    }
}
