/*
 * Stands in for com.futuremind:recyclerview-fast-scroll (not served): a draggable scroll handle
 * beside a RecyclerView with a bubble showing the section title of the position. Only the members
 * the app calls.
 */
package com.futuremind.recyclerviewfastscroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

/**
 * A vertical scroll bar beside a RecyclerView: the handle follows the list's scroll position and
 * dragging it scrolls the list to the matching position, with the section title in the bubble.
 */
public class FastScroller extends LinearLayout {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ScrollerViewProvider viewProvider;
    private View handle;
    private View bubble;
    private TextView bubbleTextView;
    private boolean dragging;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (handle != null && !dragging) {
                setScrollerPosition(computeScrollProportion());
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            if (viewProvider == null) {
                return;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                viewProvider.onScrollFinished();
            } else {
                viewProvider.onScrollStarted();
            }
        }
    };

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        // Nothing is read from attrs beyond what LinearLayout takes, where the library reads its
        // handle colour, bubble colour and bubble text appearance from styled attributes.
        super(context, attrs);
        setClipChildren(false);
        setOrientation(HORIZONTAL);
    }

    public boolean isVertical() {
        // Always true here, where the library can also scroll horizontally and answers from the
        // orientation it was given.
        return true;
    }

    public void setViewProvider(ScrollerViewProvider viewProvider) {
        removeAllViews();
        this.viewProvider = viewProvider;
        viewProvider.setFastScroller(this);
        bubble = viewProvider.provideBubbleView(this);
        handle = viewProvider.provideHandleView(this);
        bubbleTextView = viewProvider.provideBubbleTextView();
        addView(bubble);
        addView(handle);
        bubble.setVisibility(INVISIBLE);
        initHandleMovement();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setLinearLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initHandleMovement() {
        handle.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if (!dragging) {
                        dragging = true;
                        viewProvider.onHandleGrabbed();
                    }
                    float proportion = Utils.getValueInRange(0f, 1f,
                            (event.getRawY() - locationOnScreenY()) / Math.max(1, getHeight() - handle.getHeight()));
                    setScrollerPosition(proportion);
                    setRecyclerViewPosition(proportion);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    viewProvider.onHandleReleased();
                    return true;
                default:
                    return false;
            }
        });
    }

    private float locationOnScreenY() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1];
    }

    private float computeScrollProportion() {
        int offset = recyclerView.computeVerticalScrollOffset();
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        return range <= 0 ? 0f : Utils.getValueInRange(0f, 1f, offset / (float) range);
    }

    private void setScrollerPosition(float proportion) {
        float handleY = proportion * (getHeight() - handle.getHeight());
        handle.setY(handleY);
        if (bubble != null) {
            bubble.setY(Utils.getValueInRange(0, getHeight() - bubble.getHeight(), handleY + viewProvider.getBubbleOffset()));
        }
    }

    private void setRecyclerViewPosition(float proportion) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        int itemCount = recyclerView.getAdapter().getItemCount();
        if (itemCount == 0) {
            return;
        }
        int position = (int) Utils.getValueInRange(0, itemCount - 1, proportion * itemCount);
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        if (bubbleTextView != null && recyclerView.getAdapter() instanceof SectionTitleProvider) {
            bubbleTextView.setText(((SectionTitleProvider) recyclerView.getAdapter()).getSectionTitle(position));
        }
    }
}
