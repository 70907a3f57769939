/*
 * Feeds a RecyclerView drop-down in which the first list slot is the current choice and the
 * remaining slots are options. Each holder gets the shared row layout and a click hook once. On
 * every bind, the adapter sets the arrow flag from the list size, limits icons to row 0 unless all
 * rows show them, and reattaches the listener. A tap on any row comes back as a position, which
 * the adapter turns into the model at that index before calling the outside listener.
 */
package com.meltarix.portal.android.onlinestorage.shares.spinner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.module.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerItemAdapter<T> extends RecyclerView.Adapter<SpinnerViewHolder> {
    public interface ClickListener<T2> {
        void onClick(SpinnerItemModel<T2> item);
    }
    private List<SpinnerItemModel<T>> list = new ArrayList<>();
    private ClickListener<T> clickListener;
    private final boolean showIconForAllItems;
    /**
     * Looks the model up in whatever list setList installed last, and does nothing while no
     * outside listener is set.
     */
    private final SpinnerViewHolder.ClickListener itemClickListener = selectedIndex -> {
        if (clickListener != null) {
            clickListener.onClick(list.get(selectedIndex));
        }
    };

    public SpinnerItemAdapter(boolean showIconForAllItems) {
        this.showIconForAllItems = showIconForAllItems;
    }

    @NonNull
    @Override
    public SpinnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.cloud_item_drop_down, parent, false);
        SpinnerViewHolder holder = new SpinnerViewHolder(view);
        holder.initClickListener();
        return holder;
    }

    @Override
    public void onBindViewHolder(SpinnerViewHolder holder, int position) {
        // With a single item there is nothing to expand to, so the holder is told to hide the
        // arrow.
        boolean showArrow = list.size() > 1;
        holder.bind(list.get(position), showArrow);
        holder.showIcon(this.showIconForAllItems || position == 0);
        holder.setClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(List<SpinnerItemModel<T>> list) {
        // The caller's list is kept as given, so replaceFirstItem later edits that same list in
        // place.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnClickListener(ClickListener<T> listener) {
        this.clickListener = listener;
    }

    /**
     * Needs a non-empty, mutable list, because remove(0) is called without a check.
     */
    public void replaceFirstItem(SpinnerItemModel<T> item) {
        list.remove(0);
        list.add(0, item);
        notifyDataSetChanged();
    }

    /**
     * Reads slot 0, which replaceFirstItem keeps as the current selection.
     */
    public T getCurrentItem() {
        return list.get(0).getItem();
    }
}
