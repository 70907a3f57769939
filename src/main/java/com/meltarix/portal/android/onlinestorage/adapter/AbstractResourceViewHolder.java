/*
 * Base view holder for one resource row or cell in the storage list. It keeps the bound Resource,
 * a localized folder label and the Glide request provider. The click listener is built once in the
 * constructor and reads the current adapter position and item when a tap happens, so it stays
 * correct after rebinding. bind() must run before a click or a selection lookup can report an
 * item. Subclasses call super.bind() first and then use getGlideRequestBuilderProvider() and
 * getContentDescriptionForFolder() to fill their own views.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.view.View;

import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.adapter.selection.ExplorerItemDetails;
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

public abstract class AbstractResourceViewHolder extends RecyclerView.ViewHolder implements OnRecycleListener, SelectionItemDetailsLookup.ItemDetailsExtractor {
    private final String folder;
    private final ListGlideRequestBuilderProvider glideRequestBuilderProvider;
    private Resource explorerItem;
  private final View.OnClickListener onItemClickedListener;

    public AbstractResourceViewHolder(View itemView,
        ListGlideRequestBuilderProvider glideRequestBuilderProvider,
        OnItemClickListener onItemClickListener) {
        super(itemView);
        folder = itemView.getContext().getString(R.string.cloud_scroll_indicator_folder);
        this.glideRequestBuilderProvider = glideRequestBuilderProvider;

        // Position is NO_POSITION while the holder is detached or being removed, and explorerItem
        // is null before the first bind; in either case the tap is dropped. The third argument is
        // always false here.
        this.onItemClickedListener = v -> {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && explorerItem != null) {
                    onItemClickListener.onItemClicked(adapterPosition, explorerItem, false);
                }
        };
        itemView.setOnClickListener(onItemClickedListener);
    }

    public void bind(Resource explorerItem, boolean isItemSelected) {
        this.explorerItem = explorerItem;
        // Runs on every bind, so a recycled holder that was selected before gets the listener back
        // once it is bound as unselected.
        fixSelectionLibBugPassingThroughClicksInSelectionMode(isItemSelected);
    }

  private void fixSelectionLibBugPassingThroughClicksInSelectionMode(boolean isItemSelected) {
    // While the item is selected, the click listener is removed, so a tap does not reach
    // onItemClicked. Otherwise the single instance built in the constructor is reattached.
    itemView.setOnClickListener(isItemSelected ? null : this.onItemClickedListener);
  }

  @Override
    public ItemDetailsLookup.ItemDetails<String> extractItemDetails() {
        // Position may be NO_POSITION and the item may be null if this is called before bind or
        // after the holder is detached.
        return new ExplorerItemDetails(getAdapterPosition(), explorerItem);
    }

    String getContentDescriptionForFolder(Resource resource) {
        // Joins the localized folder label and the resource name with one space. With a label L
        // and the name Photos, the result is "L Photos".
        return String.format("%s %s", folder, resource.getName());
    }

    protected ListGlideRequestBuilderProvider getGlideRequestBuilderProvider() {
        return glideRequestBuilderProvider;
    }

    Resource getExplorerItem() {
        return explorerItem;
    }

    public interface OnItemClickListener {
        void onItemClicked(int position, Resource explorerItem, boolean isItemSelected);
    }
}
