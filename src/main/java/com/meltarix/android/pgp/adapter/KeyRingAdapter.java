/*
 * Shows key rings from a cursor in a RecyclerView, one KeyView per row, with optional private and
 * public section headers. Header placement depends on each row's type column, its cursor position
 * and the private key count set through setPrivateKeyCount. Taps on a row or its share icon go to
 * the ItemClickListener given at construction.
 */
package com.meltarix.android.pgp.adapter;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.view.KeyView;
import com.meltarix.portal.android.lib.recyclerviewadapter.CursorRecyclerViewAdapter;

public class KeyRingAdapter extends CursorRecyclerViewAdapter<KeyRingAdapter.ViewHolder> {

    private final ItemClickListener mItemClickListener;
    /**
     * Threshold for the public-key header; stays 0 until setPrivateKeyCount is called.
     */
    private int privateKeyCount = 0;

    public KeyRingAdapter(ItemClickListener itemClickListener) {
        super(null, true);
        mItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, Cursor cursor) {
        holder.keyView.updateKeyRingInfo(cursor, KeyView.MODE_LIST);
        // With privateKeyCount 2 and five rows, row 0 is private at position 0 and gets the
        // private header, and row 1 is private with position 1 >= 1, so it gets the public header.
        // Rows whose type lacks "private" (case-sensitive) never show a header. With a count of 0
        // the threshold is -1, so every private row in a cursor of two or more rows shows the
        // public header.
        String type = cursor.getString(cursor.getColumnIndex("type"));
        // Both headers start hidden on every bind; only private rows show them.
        holder.privateKeySectionHeader.setVisibility(View.GONE);
        holder.publicKeySectionHeader.setVisibility(View.GONE);
        if (type != null && type.contains("private")) {
            if (cursor.getPosition() == 0) {
                holder.privateKeySectionHeader.setVisibility(View.VISIBLE);
            }
            if (cursor.getCount() > 1 && cursor.getPosition() >= privateKeyCount - 1) {
                holder.publicKeySectionHeader.setVisibility(View.VISIBLE);
            } else {
                holder.publicKeySectionHeader.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.key_ring_item, parent, false);
        return new ViewHolder(view, mItemClickListener);
    }

    public void setPrivateKeyCount(int privateKeyCount) {
        this.privateKeyCount = privateKeyCount;
        // Header placement is computed on bind, so every row is rebound to apply the new
        // threshold.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        KeyView keyView;
        View privateKeySectionHeader;
        View publicKeySectionHeader;
        View shareIconView;
        final ItemClickListener listener;

        public ViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            keyView = (KeyView) itemView.findViewById(R.id.keyring_item_view);
            publicKeySectionHeader = itemView.findViewById(R.id.keyring_public_key_section_header);
            privateKeySectionHeader = itemView.findViewById(R.id.keyring_private_section_key_header);
            shareIconView = itemView.findViewById(R.id.keyring_item_share);
            // With a null listener no click handlers are attached, so onClick never runs with a
            // null listener.
            if (listener != null) {
                itemView.setOnClickListener(this);
                shareIconView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.keyring_item_share) {
                listener.onShareOwnPublicKeyClicked();
            } else {
                // getAdapterPosition can return NO_POSITION (-1) while the row is being removed or
                // its data awaits layout.
                listener.onItemClicked(view, getAdapterPosition());
            }
        }
    }
}
