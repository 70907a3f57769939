/*
 * A SwipeRefreshLayout that takes its scroll check from a RecyclerView set on it and holds back
 * setRefreshing until the first measure pass. Calls made before measuring are stored, and the last
 * stored value is applied once onMeasure has run.
 */
package com.meltarix.portal.android.onlinestorage.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutFixedEmptyView extends SwipeRefreshLayout {


    private RecyclerView view;
    private boolean mMeasured = false;
    private boolean mPreMeasureRefreshing = false;

    public SwipeRefreshLayoutFixedEmptyView(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutFixedEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(RecyclerView view) {
        this.view = view;
    }

    @Override
    public boolean canChildScrollUp() {
        // With no RecyclerView set, this reports the child as scrollable, so the pull gesture
        // never starts. Otherwise, -1 asks whether the list can still scroll toward its top.
        return view == null || view.canScrollVertically(-1);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        // Only the first measure pass replays the stored state; later passes leave refreshing as
        // it is.
        if (mMeasured == false) {
            mMeasured = true;
            setRefreshing(mPreMeasureRefreshing);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Before the first measure, each call overwrites the stored value, so only the last one
        // takes effect.
        if (mMeasured) {
            super.setRefreshing(refreshing);
        } else {
            mPreMeasureRefreshing = refreshing;
        }
    }
}
