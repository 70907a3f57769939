/*
 * Synthesizes a lone ACTION_UP at the view's local origin, ten milliseconds after its down time,
 * and dispatches it straight to the view.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

class TouchEventDispatcher {
    companion object {
        @JvmStatic
        fun actionUp(view: View) {
            val downTime = SystemClock.uptimeMillis()
            val eventTime = SystemClock.uptimeMillis() + 10 // event time slightly after the down time
            val me = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, 0.0f, 0.0f, 0)
            view.dispatchTouchEvent(me)
        }
    }
}
