/*
 * Adapts a cursor of identity rows to a spinner. newView inflates the identity_item layout.
 * bindView reads the "personal" and "email" columns and shows them as one address-style string.
 * getItem turns the row at a position into an Identity.
 */
package com.meltarix.portal.ui.compose;

import android.content.Context;
import android.database.Cursor;
import android.text.util.Rfc822Token;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.meltarix.portal.model.Identity;

import de.web.mobile.android.mail.R;

public class IdentitySpinnerCursorAdapter extends CursorAdapter {

    public IdentitySpinnerCursorAdapter(final Context context, final Cursor c, final int flags) {
        super(context, c, flags);
    }

    /**
     * Reports stable IDs, which relies on the base CursorAdapter taking row IDs from the cursor's
     * _id column.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());

        return mInflater.inflate(R.layout.identity_item, parent, false);
    }

    /**
     * A row whose name and email are both set is shown as "name <address>"; an empty name leaves
     * only "<address>".
     */
    public void bindView(final View view, final Context context, final Cursor cursor) {
        IdentityViewHolder holder;
        String name = cursor.getString(cursor.getColumnIndex("personal"));
        String email = cursor.getString(cursor.getColumnIndex("email"));

        Rfc822Token token = new Rfc822Token(name, email, null);

        // Uses a holder stored in the view's tag when present; otherwise it finds the TextView for
        // this call.
        if (view.getTag() != null) {
            holder = (IdentityViewHolder) view.getTag();
        } else {
            holder = new IdentityViewHolder();
            holder.text = view.findViewById(R.id.identity_spinner_name);
        }
        holder.text.setText(token.toString());
    }

    /**
     * The cursor returned by super.getItem is positioned at the given row, so Identity reads that
     * row's values.
     */
    @Override
    public Object getItem(final int position) {
        Cursor result = (Cursor) super.getItem(position);

        return new Identity(result);
    }

    private static class IdentityViewHolder {
        private TextView text;
    }
}
