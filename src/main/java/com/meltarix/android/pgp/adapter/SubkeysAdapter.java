/*
 * A CursorAdapter whose rows are KeyView instances, each bound in subkey mode. updateKeyRingInfo
 * reads the row from the cursor at its current position.
 */
package com.meltarix.android.pgp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import com.meltarix.android.pgp.view.KeyView;

/**
 * The keys of one key ring (master key first), each shown by a {@link KeyView}.
 */
public class SubkeysAdapter extends CursorAdapter {

    public SubkeysAdapter(Context context, Cursor c) {
        // Flag 0 registers no content observer and does no auto-requery, so the owner has to swap
        // in a new cursor when the data changes.
        super(context, c, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The view is built from the parent's context, so it takes on the parent's theme.
        return new KeyView(parent.getContext());
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((KeyView) view).updateKeyRingInfo(cursor, KeyView.MODE_SUBKEY);
    }
}
