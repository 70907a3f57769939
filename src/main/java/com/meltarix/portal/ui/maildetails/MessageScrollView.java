/*
 * Vertical scroll view that reports every scroll position to its registered listeners and decides,
 * gesture by gesture, whether to take touches from its children. onInterceptTouchEvent checks the
 * forced flag first, then the non-interceptable view, and then lets a horizontally scrollable
 * inner view keep a gesture it was touched in. isOnView maps a child's bounds into this view's
 * scrolled coordinates for those checks.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The scroll view of the mail view: header, body web view and attachments scroll as one. A touch
 * that starts on the inner scrollable view (the body) is left to it while it was touched; a touch
 * on the non-interceptable view is never taken; a forced touch is always taken.
 */
public class MessageScrollView extends ScrollView implements ScrollNotifier {

    /**
     * Copy-on-write lets a listener add or remove listeners while onScrollChanged is iterating
     * over them.
     */
    private final CopyOnWriteArrayList<ScrollListener> scrollListeners = new CopyOnWriteArrayList<>();
    private View innerScrollableView;
    private View nonInterceptableView;
    private boolean forcedToHandleTouchEvent;

    public MessageScrollView(Context context) {
        super(context);
    }

    public MessageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addScrollListener(ScrollListener listener) {
        // A listener that is already registered is not added again, so it hears each scroll only
        // once.
        scrollListeners.addIfAbsent(listener);
    }

    @Override
    public void removeScrollListener(ScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public void setInnerScrollableView(View innerScrollableView) {
        this.innerScrollableView = innerScrollableView;
    }

    public void setNonInterseptableView(View nonInterceptableView) {
        this.nonInterceptableView = nonInterceptableView;
    }

    public void forceToHandleTouchEvent(boolean forced) {
        this.forcedToHandleTouchEvent = forced;
    }

    public boolean isForcedToHandleTouchEvent() {
        return forcedToHandleTouchEvent;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (ScrollListener listener : scrollListeners) {
            listener.onNotifierScroll(t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (forcedToHandleTouchEvent) {
            return true;
        }
        if (isOnView(nonInterceptableView, ev)) {
            return false;
        }
        // Each new gesture clears the inner view's touched mark, so wasTouched below reflects only
        // the current gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && innerScrollableView instanceof Touchable) {
            ((Touchable) innerScrollableView).clearTouched();
        }
        // The superclass handles every event that gets this far, even when its result is
        // overridden below, so its drag tracking stays current.
        boolean intercept = super.onInterceptTouchEvent(ev);
        if (innerScrollableView instanceof Touchable && ((Touchable) innerScrollableView).wasTouched()
                && isOnView(innerScrollableView, ev) && innerScrollableView.canScrollHorizontally(-1) | innerScrollableView.canScrollHorizontally(1)) {
            return false;
        }
        return intercept;
    }

    private boolean isOnView(View view, MotionEvent ev) {
        if (view == null || view.getVisibility() != View.VISIBLE || view.getParent() == null) {
            return false;
        }
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(view, rect);
        // Event coordinates are relative to the visible area, while the rect is in content
        // coordinates, so the scroll offset is added: with scrollY 500, a touch at y 100 is tested
        // at y 600.
        return rect.contains((int) ev.getX() + getScrollX(), (int) ev.getY() + getScrollY());
    }

    /**
     * A view inside that remembers whether the user touched it since the last clear.
     */
    public interface Touchable {
        boolean wasTouched();

        void clearTouched();
    }
}
