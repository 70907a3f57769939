/*
 * Wraps Glide preloading for a RecyclerView. The constructor builds a FastScrollListPreloader and
 * Glide's RecyclerToListViewScrollListener, which turns RecyclerView scroll callbacks into the
 * list view scroll calls the preloader takes. The preloader is reachable only through that
 * adapter.
 */
package com.meltarix.portal.android.onlinestorage.glide;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.recyclerview.RecyclerToListViewScrollListener;

/**
 * The {@link FastScrollListPreloader} for a {@link RecyclerView}: its scrolls are handed on as list
 * view scrolls, so thumbnails are preloaded in the scroll direction and not while scrolling fast.
 */
public class FastScrollRecyclerViewPreloader<T> extends RecyclerView.OnScrollListener {

    private final RecyclerToListViewScrollListener recyclerScrollListener;

    public FastScrollRecyclerViewPreloader(RequestManager requestManager,
                                           ListPreloader.PreloadModelProvider<T> preloadModelProvider,
                                           int maxPreload) {
        FastScrollListPreloader<T> listPreloader =
                new FastScrollListPreloader<>(requestManager, preloadModelProvider, maxPreload);
        // The preloader gets no other reference, so scroll events reach it only through this
        // adapter.
        recyclerScrollListener = new RecyclerToListViewScrollListener(listPreloader);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Each scroll is handed on unchanged, and the adapter works out the visible positions from
        // the RecyclerView.
        recyclerScrollListener.onScrolled(recyclerView, dx, dy);
    }
}
