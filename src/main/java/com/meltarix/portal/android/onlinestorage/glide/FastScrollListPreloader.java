/*
 * Preloads images for rows just beyond the visible part of an AbsListView: rows below the visible
 * window while scrolling down, rows above it while scrolling up. onScroll compares the new first
 * visible position with the previous one to get the direction and a speed in rows per millisecond.
 * Only when that speed is under 0.5 does it compute a range of maxPreload positions past the
 * visible edge and send each item's RequestBuilder into the next target of a small ring of
 * reusable targets. lastStart and lastEnd remember the last preloaded range, so overlapping
 * positions are not requested twice. A change of direction clears every target in the ring.
 */
package com.meltarix.portal.android.onlinestorage.glide;

import android.widget.AbsListView;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;

import java.util.List;
import java.util.Queue;

/**
 * A preloader for {@link AbsListView} that preloads items for scrolls in both up and down direction.
 * Preloading is skipped while the list is scrolled fast; the loads go into a fixed pool of
 * {@link BaseTarget}s.
 */
public class FastScrollListPreloader<T> implements AbsListView.OnScrollListener {

    /**
     * Supplies the items for each adapter position and a RequestBuilder for each item; either may
     * be null, and null is skipped.
     */
    private final ListPreloader.PreloadModelProvider<T> preloadModelProvider;
    /**
     * Ring of maxPreload + 1 targets, so new preloads keep reusing the same target objects instead
     * of allocating new ones.
     */
    private final PreloadTargetQueue preloadTargetQueue;
    private final RequestManager requestManager;
    private final int maxPreload;

    /**
     * Starts at -1 so that the first onScroll with firstVisible 0 or more counts as a downward
     * scroll.
     */
    private int lastFirstVisible = -1;
    /**
     * Exclusive upper bound of the last preloaded range; a downward range starts no lower than
     * this, which skips positions already requested.
     */
    private int lastEnd;
    /**
     * Lower bound of the last preloaded range; an upward range ends no higher than this.
     */
    private int lastStart;
    private int totalItemCount;
    /**
     * Time of the previous onScroll call, used with the position change to compute speed.
     */
    private long lastScrollTime = System.currentTimeMillis();
    /**
     * Direction of the last preload; when it flips, the pending loads of the old direction are
     * cleared.
     */
    private boolean isIncreasing = true;

    public FastScrollListPreloader(RequestManager requestManager,
                                   ListPreloader.PreloadModelProvider<T> preloadModelProvider,
                                   int maxPreload) {
        this.requestManager = requestManager;
        this.preloadModelProvider = preloadModelProvider;
        this.maxPreload = maxPreload;
        this.preloadTargetQueue = new PreloadTargetQueue(maxPreload + 1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Do nothing.
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        // Kept so that preload(int, int) can clamp its range to the current list size.
        totalItemCount = totalCount;
        // If the first visible position is unchanged, nothing is preloaded, but the timestamp
        // below is still refreshed.
        if (firstVisible > lastFirstVisible) {
            // Position just past the last visible row: first visible 10 with 5 visible rows gives
            // 15, the first row to preload downward.
            int lastVisible = firstVisible + visibleCount;
            preload(lastVisible, true, calculateScrollSpeed(firstVisible));
        } else if (firstVisible < lastFirstVisible) {
            preload(firstVisible, false, calculateScrollSpeed(firstVisible));
        }
        // Both updates must come after calculateScrollSpeed, which reads the previous values.
        lastFirstVisible = firstVisible;
        lastScrollTime = System.currentTimeMillis();
    }

    private float calculateScrollSpeed(int firstVisible) {
        // Speed is rows moved per elapsed millisecond: 3 rows in 10 ms gives 0.3, which is under
        // 0.5, so preloading runs. With a distance above zero and 0 ms elapsed, the float division
        // gives Infinity, and preloading is skipped.
        int scrollDistance = Math.abs(lastFirstVisible - firstVisible);
        long scrollElapsed = System.currentTimeMillis() - lastScrollTime;
        float scrollSpeed = 0;
        if (scrollDistance > 0) {
            scrollSpeed = (float) scrollDistance / scrollElapsed;
        }
        return scrollSpeed;
    }

    private void preload(int start, boolean increasing, float scrollSpeed) {
        if (isIncreasing != increasing) {
            isIncreasing = increasing;
            cancelAll();
        }
        // At 0.5 rows per millisecond or faster, nothing is requested.
        if (scrollSpeed < 0.5) {
            // Scrolling slow enough to preload the next few items.
            int end = start + (increasing ? maxPreload : -maxPreload);
            preload(start, end);
            return;
        }
        // A fast scroll collapses the remembered range onto the current edge, so the next slow
        // scroll computes its range from its own start.
        lastEnd = start;
        lastStart = start;
    }

    /**
     * Example with maxPreload 5, downward: start 15, end 20, lastEnd 18 gives min 18 and max 20,
     * so only 18 and 19 load. Upward: start 10, end 5, lastStart 7 gives max 7 and min 5, so 6
     * then 5 load. max is capped at totalItemCount, and min is kept within 0 to totalItemCount.
     */
    private void preload(int start, int end) {
        int max;
        int min;
        if (start < end) {
            max = end;
            min = Math.max(lastEnd, start);
        } else {
            max = Math.min(lastStart, start);
            min = end;
        }
        max = Math.min(totalItemCount, max);
        min = Math.min(totalItemCount, Math.max(0, min));
        if (start < end) {
            for (int i = min; i < max; i++) {
                preloadAdapterPosition(preloadModelProvider.getPreloadItems(i), true);
            }
        } else {
            // Upward ranges run from max - 1 down to min, so rows nearest the visible top edge are
            // requested first.
            for (int i = max - 1; i >= min; i--) {
                preloadAdapterPosition(preloadModelProvider.getPreloadItems(i), false);
            }
        }
        // Records the clamped range, which the next call uses to skip overlap.
        lastStart = min;
        lastEnd = max;
    }

    /**
     * Within one position, upward scrolls request the items in reverse order, matching the order
     * in which they come into view.
     */
    private void preloadAdapterPosition(List<T> items, boolean increasing) {
        int size = items.size();
        if (increasing) {
            for (int i = 0; i < size; i++) {
                preloadItem(items.get(i));
            }
        } else {
            for (int i = size - 1; i >= 0; i--) {
                preloadItem(items.get(i));
            }
        }
    }

    private void preloadItem(T item) {
        if (item == null) {
            return;
        }
        RequestBuilder<?> request = preloadModelProvider.getPreloadRequestBuilder(item);
        if (request == null) {
            return;
        }

        // Takes the target that has gone longest without a new request; into() then binds this
        // preload to it.
        PreloadTarget target = preloadTargetQueue.next();
        ((RequestBuilder<Object>) request).into(target);
    }

    /**
     * Calls next() exactly ring-size times, so each target is cleared once and the ring ends in
     * its starting order.
     */
    private void cancelAll() {
        for (int i = 0; i < maxPreload + 1; i++) {
            requestManager.clear(preloadTargetQueue.next());
        }
    }

    /**
     * Fixed-size ring of targets built with Glide's Util.createQueue and filled up front.
     */
    private static final class PreloadTargetQueue {
        private final Queue<PreloadTarget> queue;

        PreloadTargetQueue(int size) {
            this.queue = Util.createQueue(size);
            for (int i = 0; i < size; ++i) {
                this.queue.offer(new PreloadTarget());
            }
        }

        /**
         * Moves the head to the tail and returns it, so targets are handed out in round-robin
         * order.
         */
        public PreloadTarget next() {
            PreloadTarget result = queue.poll();
            queue.offer(result);
            return result;
        }
    }

    private static final class PreloadTarget extends BaseTarget<Object> {

        /**
         * Integer.MIN_VALUE equals Glide's Target.SIZE_ORIGINAL, so getSize asks for the original
         * image size.
         */
        int photoWidth = Integer.MIN_VALUE;
        int photoHeight = Integer.MIN_VALUE;

        @Override
        public void onResourceReady(Object resource, Transition<? super Object> glideAnimation) {
            // Do nothing.
        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            // Reports the size at once, so a request never waits for layout.
            cb.onSizeReady(photoWidth, photoHeight);
        }

        @Override
        public void removeCallback(SizeReadyCallback cb) {
            // Do nothing.
        }
    }
}
