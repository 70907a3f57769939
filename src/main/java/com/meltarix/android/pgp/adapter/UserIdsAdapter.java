/*
 * Binds user ID rows from a cursor to list items showing a name and an email. Looked-up TextViews
 * are cached in each view's tag, so findViewById runs once per inflated view.
 */
package com.meltarix.android.pgp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.meltarix.android.pgp.R;

public class UserIdsAdapter extends CursorAdapter {
    public UserIdsAdapter(Context context, Cursor c) {
        // Flags 0 registers no content observer and no auto-requery, so new data appears only when
        // a new cursor is supplied.
        super(context, c, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(R.layout.key_user_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        ViewHolder holder;
        if (view.getTag() != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        String email = cursor.getString(cursor.getColumnIndex("user_email"));
        String name = cursor.getString(cursor.getColumnIndex("user_name"));
        // A null or empty name hides the name view, and any other name sets it visible again,
        // because a recycled view may still be hidden from an earlier row.
        if (TextUtils.isEmpty(name)) {
            holder.name.setVisibility(View.GONE);
        } else {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(name);
        }

        holder.email.setText(email);
    }

    static class ViewHolder {
        TextView name;
        TextView email;

        public ViewHolder(View itemView) {
            name = (TextView) itemView.findViewById(R.id.key_users_name);
            email = (TextView) itemView.findViewById(R.id.key_users_email);
        }
    }
}
