/*
 * A ViewPager that sizes its height to its tallest page and can animate a page change as if a
 * finger dragged it. onMeasure measures every attached child with unbounded height and, when the
 * tallest is nonzero, forces that height exactly. animatePagerTransition begins a fake drag, then
 * a 600 ms animator feeds per-frame offsets into fakeDragBy. The drag ends when the animation ends
 * or is cancelled.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.viewpager.widget.ViewPager

class TestimonialViewPager @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null)
    : ViewPager(context, attributeSet) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        val maxHeight = getMaxChildHeight(widthMeasureSpec)
        if (maxHeight != 0) {
            height = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY)
        }
        // A zero height means there are no children or all measured zero, so the incoming spec
        // passes through unchanged.
        super.onMeasure(widthMeasureSpec, if (height == 0) heightMeasureSpec else height)
    }

    private fun getMaxChildHeight(widthMeasureSpec: Int): Int {
        var maxHeight = 0
        for (index in 0 until childCount) {
            getChildAt(index).run {
                // UNSPECIFIED lets each child report its natural height instead of being limited
                // by the pager's current size.
                measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                if (measuredHeight > maxHeight) {
                    maxHeight = measuredHeight
                }
            }
        }
        return maxHeight
    }

    /**
     * Do a fake drag animation using the FakeDrag API. It is like the view is being dragged
     * while it is flying
     *
     * @param forward true to drag towards the next page, false to drag towards the previous one
     */
    fun animatePagerTransition(forward: Boolean) {
        // Drag distance is the width minus one side's padding, e.g. width 1080 and paddingLeft 60
        // going forward animates 0 to 1020.
        val animator = ValueAnimator.ofInt(0, width - if (forward) paddingLeft else paddingRight)
        animator.run {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 600
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationStart(animator: Animator) {

                }

                override fun onAnimationEnd(animator: Animator) {
                    if (this@TestimonialViewPager.isFakeDragging) {
                        this@TestimonialViewPager.endFakeDrag()
                    }
                }

                override fun onAnimationCancel(animator: Animator) {
                    if (this@TestimonialViewPager.isFakeDragging) {
                        this@TestimonialViewPager.endFakeDrag()
                    }
                }

                override fun onAnimationRepeat(animator: Animator) {

                }
            })

            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                // Keeps the last animated value so each update hands fakeDragBy only the change
                // since the previous frame.
                private var oldDragPosition: Int = 0

                override fun onAnimationUpdate(animator: ValueAnimator) {
                    val dragPosition = animator.animatedValue as Int
                    val dragOffset = dragPosition - oldDragPosition
                    oldDragPosition = dragPosition
                    if (this@TestimonialViewPager.isFakeDragging) {
                        // A negative offset pulls pages left toward the next one, so forward flips
                        // the sign.
                        this@TestimonialViewPager.fakeDragBy(dragOffset * (if (forward.not()) 1.0f else -1.0f))
                    }
                }
            })
        }

        // The fake drag must begin before the animator runs, because updates only drag while
        // isFakeDragging is true.
        beginFakeDrag()
        animator.start()
    }
}
