/*
 * ViewPager whose paging by swipe can be switched off. When swiping is off, it neither intercepts
 * nor handles touches, so the events stay with its child views.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import timber.log.Timber;

public class MediaViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public MediaViewPager(Context context) {
        super(context);
    }

    public MediaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // The && short-circuits, so the superclass is not consulted while swiping is disabled.
            return swipeEnabled && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Timber.d(e, "this is a framework bug in combination with PhotoView and we don't care about that");
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onTouchEvent(ev);
    }

    public void setSwipeEnabled(boolean booleanExtra) {
        this.swipeEnabled = booleanExtra;
    }
}
