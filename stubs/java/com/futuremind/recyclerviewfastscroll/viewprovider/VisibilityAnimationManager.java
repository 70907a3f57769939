/*
 * Stands in for com.futuremind:recyclerview-fast-scroll (not served): a draggable scroll handle
 * beside a RecyclerView with a bubble showing the section title of the position. Only the members
 * the app calls.
 */
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.view.View;

/** Shows a view at once and hides it after a delay (cancelled when it is shown again). */
public class VisibilityAnimationManager {

    protected final View view;
    protected final int hideDelay;
    private final Runnable hideAction;

    protected VisibilityAnimationManager(View view, int hideDelay) {
        this.view = view;
        this.hideDelay = hideDelay;
        this.hideAction = () -> view.setVisibility(View.INVISIBLE);
    }

    public void show() {
        view.removeCallbacks(hideAction);
        // Shows at once without animation, where the library animates the view in, and animates it
        // out after hideDelay.
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.removeCallbacks(hideAction);
        if (hideDelay <= 0) {
            hideAction.run();
        } else {
            view.postDelayed(hideAction, hideDelay);
        }
    }

    public static class Builder {
        private final View view;
        private int hideDelay = 1000;

        public Builder(View view) {
            this.view = view;
        }

        public Builder withHideDelay(int hideDelay) {
            this.hideDelay = hideDelay;
            return this;
        }

        public VisibilityAnimationManager build() {
            return new VisibilityAnimationManager(view, hideDelay);
        }
    }
}
