/*
 * Gates Material's bottom sheet behaviour behind one flag. Each entry point through which the
 * sheet could start following a drag checks the flag first, and only then defers to the parent
 * behaviour.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom sheet behaviour whose dragging can be switched off: the share's list sheet is only
 * draggable while the share details above it are shown.
 */
class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    /**
     * CoordinatorLayout calls this (Context, AttributeSet) constructor when the behaviour is named
     * in a layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The flag is read on every touch and at every nested-scroll start, so a change takes effect
     * with the next gesture. It is true by default, so the sheet drags normally until it is
     * switched off.
     */
    var isSwipeEnabled = true

    /**
     * With swiping off, the parent is never asked, so the sheet never intercepts and touches go on
     * to its children.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        isSwipeEnabled && super.onInterceptTouchEvent(parent, child, event)

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        isSwipeEnabled && super.onTouchEvent(parent, child, event)

    /**
     * Refusing the nested scroll stops scrolling content inside the sheet from dragging the sheet
     * along.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean = isSwipeEnabled && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
}
