/*
 * Delays the WebView's own size-change handling. onSizeChanged only records the new size. A
 * repeating timer started by scheduleTimer then passes that size to the WebView's onSizeChanged on
 * the main thread, until cancelTimer stops it. Separately, the view records whether any touch
 * event has arrived, which callers read with wasTouched and reset with clearTouched.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.Timer;
import java.util.TimerTask;

public class MessageWebView extends WebView implements MessageScrollView.Touchable {

    private boolean mTouched;
    private int mRealWidth;
    private int mRealHeight;
    private static final int TASK_DELAY = 200;
    private static final int TASK_PERIOD = 500;
    private Timer timer;
    private Handler handler = new Handler(Looper.getMainLooper());

    public MessageWebView(Context context) {
        this(context, null);
    }

    public MessageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts a timer that first fires after 200 ms and then every 500 ms until cancelTimer is
     * called. Calling it again cancels the earlier timer first, so only the newest one runs.
     */
    public void scheduleTimer() {
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer's own background thread, so performSizeChange posts the
                // real work to the main looper.
                performSizeChange(MessageWebView.this.getWidth(), MessageWebView.this.getHeight());
            }
        }, TASK_DELAY, TASK_PERIOD);
    }

    @Override
    public boolean wasTouched() {
        return mTouched;
    }

    @Override
    public void clearTouched() {
        mTouched = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This is set on every touch event, whatever its action, and stays set until clearTouched
        // is called.
        mTouched = true;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        mRealWidth = w;
        mRealHeight = h;
    }

    private void performSizeChange(final int ow, final int oh) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The recorded size is passed as the new size, and the width and height read by
                // the timer are passed as the old size.
                MessageWebView.super.onSizeChanged(mRealWidth, mRealHeight, ow, oh);
            }
        });
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

}
