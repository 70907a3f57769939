/*
 * Decides whether a touch gesture on a mail details view becomes a scroll of the MessageScrollView
 * or stays a tap. ACTION_DOWN stores the start point, ACTION_MOVE compares the distance from it
 * with a threshold and may set the scroll view's forced flag, and ACTION_UP reads that flag: if
 * set it is reset, otherwise a TextView with a selection loses focus or the view is clicked.
 */
package com.meltarix.portal.ui.maildetails

import android.content.Context
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.meltarix.portal.android.lib.util.DeviceUtils

import kotlin.math.sqrt

/**
 * Touch listener for the mail details screen.
 *
 * Hands the touch over to the scroll view once the pointer moved far enough.
 * On release, a selected text is cleared instead of performing a click.
 */
class MailDetailsOnTouchListener(context: Context, private val scrollView: MessageScrollView) : View.OnTouchListener {
    private val allowedMovePixels: Int
    private var initialPoint: PointF = PointF()

    init {
        // The threshold is 24 dp converted to pixels once, so it scales with screen density.
        allowedMovePixels = DeviceUtils.dpToPx(context, 24f)
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                initialPoint.set(event!!.x, event.y)
                // Returning true claims the gesture so the later MOVE and UP events reach this
                // listener.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val distance = distance(initialPoint, event!!.x, event.y)
                // Example: a start at (0,0) and a pointer at (30,40) give 50 px, which hands over
                // only if 50 exceeds the threshold.
                if (distance > allowedMovePixels) {
                    scrollView.forceToHandleTouchEvent(true)
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL -> scrollView.forceToHandleTouchEvent(false)

            MotionEvent.ACTION_UP -> {
                if (scrollView.isForcedToHandleTouchEvent) {
                    scrollView.forceToHandleTouchEvent(false)
                } else {
                    val textView = firstTextViewWithTextSelection(view)
                    if (textView != null) {
                        clearTextSelection(textView)
                    } else {
                        view?.performClick()
                    }
                }
            }
        }
        // Short moves, cancel and release are not consumed; a null event matches no branch and
        // also ends here.
        return false
    }

    private fun firstTextViewWithTextSelection(view: View?): TextView? {
        if (view is TextView) {
            return if (view.hasSelection()) view else null
        } else if (view is ViewGroup) {
            val viewGroup = view as ViewGroup?
            val childCount = viewGroup!!.childCount
            for (i in 0 until childCount) {
                val childView = viewGroup.getChildAt(i)
                val textView = firstTextViewWithTextSelection(childView)
                if (textView != null) {
                    return textView
                }
            }
        }
        return null
    }

    private fun distance(point: PointF, x: Float, y: Float): Float {
        val dx = x - point.x
        val dy = y - point.y
        return sqrt(dx * dx + dy * dy)
    }

    private fun clearTextSelection(textView: TextView) {
        textView.clearFocus()
    }
}
