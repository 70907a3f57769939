/*
 * Moves a CoordinatorLayout child out of the way of a Snackbar and of scrolling content. While a
 * Snackbar is attached, onDependentViewChanged lifts the child by the part of the Snackbar that is
 * on screen and keeps that offset in translationY. Vertical nested scrolls slide the child down by
 * its height plus bottom margin, measured in onLayoutChild, or back up to the kept offset.
 * currentState stops repeated slides in the same direction, and the running animator is cancelled
 * before each new slide so only one animation drives the child.
 */
package com.meltarix.portal.ui.maildetails.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.google.android.material.animation.AnimationUtils
import com.google.android.material.snackbar.Snackbar

class HideFabOnScrollBehavior<V : View> : CoordinatorLayout.Behavior<V> {
    /**
     * Set on each layout pass to the child's measured height plus bottom margin, e.g. 56 + 16 = 72
     * px, which is how far slideDown translates the child.
     */
    private var distanceFromBottomBorder = 0
    private var currentState = STATE_SCROLLED_UP
    /**
     * Snackbar offset, always 0 or negative; slideUp returns to this value rather than 0 so the
     * child stays above a visible Snackbar.
     */
    private var translationY = 0f
    private var currentAnimator: ViewPropertyAnimator? = null

    constructor() : super()
    /**
     * The two-argument constructor lets the behavior be created from a layout_behavior attribute
     * in XML.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        return dependency is Snackbar.SnackbarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        if (dependency is Snackbar.SnackbarLayout) {
            // Visible part of the Snackbar, clamped to 0 or less: height 144 with translationY 44
            // while animating in gives -100, and translationY of 144 or more gives 0.
            translationY = (dependency.translationY - dependency.height).coerceAtMost(0f)
            child.translationY = translationY
            return true
        }
        return false
    }

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: V, dependency: View) {
        translationY = 0f
        child.translationY = translationY
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        val childHeight = child.measuredHeight
        val marginLayoutParams = child.layoutParams as? ViewGroup.MarginLayoutParams
        val bottomMargin = marginLayoutParams?.bottomMargin ?: 0
        distanceFromBottomBorder = childHeight + bottomMargin
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        // Positive dyConsumed, with content moving toward its end, hides the child and negative
        // dyConsumed shows it; the state check skips a slide already made in that direction.
        if (currentState != STATE_SCROLLED_DOWN && dyConsumed > 0) {
            slideDown(child)
        } else if (currentState != STATE_SCROLLED_UP && dyConsumed < 0) {
            slideUp(child)
        }
    }

    private fun slideUp(child: V) {
        currentAnimator?.let {
            it.cancel()
            child.clearAnimation()
        }
        currentState = STATE_SCROLLED_UP
        animateChildTo(child, translationY.toInt(), 225L, AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR)
    }

    private fun slideDown(child: V) {
        currentAnimator?.let {
            it.cancel()
            child.clearAnimation()
        }
        currentState = STATE_SCROLLED_DOWN
        animateChildTo(child, distanceFromBottomBorder, 175L, AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR)
    }

    private fun animateChildTo(child: V, targetY: Int, duration: Long, interpolator: TimeInterpolator) {
        currentAnimator = child.animate()
            .translationY(targetY.toFloat())
            .setInterpolator(interpolator)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    currentAnimator = null
                }
            })
    }

    companion object {
        private const val STATE_SCROLLED_DOWN = 1
        private const val STATE_SCROLLED_UP = 2
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        // Only a purely vertical axis mask is accepted; returning true is what lets the following
        // onNestedScroll calls reach this behavior.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
    }
}
