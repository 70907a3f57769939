/*
 * A listener contract for scrolling views: listeners are added and removed explicitly, and each
 * one receives every new top offset.
 */
package com.meltarix.portal.ui.maildetails;

/**
 * A scrolling view that tells its listeners the new scroll position.
 */
public interface ScrollNotifier {

    void addScrollListener(ScrollListener listener);

    void removeScrollListener(ScrollListener listener);

    /**
     * Told the new vertical scroll position (top) after each scroll.
     */
    interface ScrollListener {
        void onNotifierScroll(int top);
    }
}
