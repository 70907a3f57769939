package com.meltarix.portal.ui.maillist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.web.mobile.android.mail.R;

/**
 * Simple enough for its purpose we solely overwrite {@link SwipeRefreshLayout#onInterceptTouchEvent(MotionEvent)} to lock the swipeToRefresh Progress.
 */
public class MailSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * While true, swipe-to-refresh stays disabled until a touch event with the stored action
     * arrives.
     */
    private boolean isLocked;

    /**
     * Action value that ends the lock, for example MotionEvent.ACTION_UP.
     */
    private int motionEventAction;

    public MailSwipeRefreshLayout(final Context context) {
        super(context);
        init();
    }

    public MailSwipeRefreshLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Runs from both constructors so the progress color is set however the view is inflated.
        setColorSchemeColors(getResources().getColor(R.color.swipeRefreshColor));
    }

    /**
     * Locks the swipeToRefresh progress until next touch event.
     *
     * @param motionEventAction action of the event after which the lock gets released. Example: {@link MotionEvent#ACTION_UP}
     */
    public void lockSwipeToRefreshUntilNextTouchEvent(@SuppressWarnings("SameParameterValue") final int motionEventAction) {
        // Disabling stops the refresh gesture from starting while the lock is held.
        setEnabled(false);
        this.motionEventAction = motionEventAction;
        isLocked = true;
    }

    /**
     * Release the lock if present.
     */
    public void releaseLock() {
        // Clears the lock at once, without waiting for the stored action; calling it when no lock
        // is held only re-enables the view.
        setEnabled(true);
        isLocked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        /* release touch lock if necessary */
        if (isLocked && ev.getAction() == motionEventAction) {
            setEnabled(true);
            isLocked = false;
            // Returning true intercepts the releasing event, so the child views do not receive it.
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

}
