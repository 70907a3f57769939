package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Implement this if the host know how a view holder is created.
 */
abstract class ViewHolderCreator {

    /**
     * Creates the view for the host of the view holder.
     * Calls the createHolder method.
     *
     * @param inflater to create the view.
     * @param tag      the parent view.
     * @return The view holder, containing views to display information.
     */
    public TransferViewHolder createViewHolder(LayoutInflater inflater, ViewGroup tag) {
        // Passing false attaches layout parameters from the parent without adding the view, as the
        // list adds it later.
        return createHolder(inflater.inflate(getLayoutId(), tag, false));
    }

    /**
     * Creates a new transfer view holder.
     *
     * @param item The newly created view.
     * @return The view holder.
     */
    protected abstract TransferViewHolder createHolder(View item);

    /**
     * Returns the layout id to inflate.
     *
     * @return The layout id.
     */
    protected abstract int getLayoutId();
}
