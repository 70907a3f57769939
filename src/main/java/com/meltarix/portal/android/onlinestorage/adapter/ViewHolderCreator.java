/*
 * Factory template that inflates a layout chosen by the subclass and hands the resulting view to
 * the subclass to wrap in its view holder, along with the Glide provider.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;

public abstract class ViewHolderCreator<T extends AbstractResourceViewHolder> {

    public T createViewHolder(LayoutInflater inflater, ViewGroup parent,
                              ListGlideRequestBuilderProvider glideRequestBuilderProvider) {
        int layoutId = getLayoutId();
        // Passing the parent supplies layout params, and attachToRoot false leaves attaching the
        // view to the list.
        View view = inflater.inflate(layoutId, parent, false);
        return createHolder(view, glideRequestBuilderProvider);
    }

    /**
     * Called only after inflation, with the view already built from getLayoutId.
     */
    protected abstract T createHolder(View view, ListGlideRequestBuilderProvider glideRequestBuilderProvider);

    protected abstract int getLayoutId();
}
