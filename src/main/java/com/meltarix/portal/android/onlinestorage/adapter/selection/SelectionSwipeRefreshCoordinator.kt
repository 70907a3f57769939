/*
 * Turns swipe-to-refresh off while a finger is down on the list and a selection exists, then turns
 * it back on at finger up. coordinate() attaches a touch listener that tracks the pressed state
 * and a selection observer that applies this rule.
 */
package com.meltarix.portal.android.onlinestorage.adapter.selection

import android.view.MotionEvent

import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SelectionSwipeRefreshCoordinator<T>(private val selectionTracker: CloudSelectionTracker<T>,
                                          private val recyclerView: RecyclerView,
                                          private val swipeRefresh: SwipeRefreshLayout) {
    private var isPressedDown = false
    /**
     * When this is false, this class can still disable swipe refresh but never enables it.
     */
    var canEnableSwipeToRefresh = true

    fun coordinate() {
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
                // Only observes the intercept pass and returns false, so touches still reach the
                // list.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> isPressedDown = true
                    MotionEvent.ACTION_UP -> {
                        isPressedDown = false
                        setSwipeToRefreshEnabled(true)
                    }
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) = Unit

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
        })
        selectionTracker.addObserver(object : SelectionTracker.SelectionObserver<T>() {
            override fun onSelectionChanged() {
                // Stays enabled unless a selection exists during a press; for example, selecting
                // an item while the finger is down disables refresh until ACTION_UP.
                setSwipeToRefreshEnabled(!selectionTracker.hasSelection() || !isPressedDown)
            }
        })
    }

    private fun setSwipeToRefreshEnabled(enable: Boolean) {
        when {
            canEnableSwipeToRefresh && enable -> swipeRefresh.isEnabled = true
            !enable -> swipeRefresh.isEnabled = false
        }
    }
}
