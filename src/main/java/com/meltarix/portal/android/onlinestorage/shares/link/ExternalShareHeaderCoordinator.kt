/*
 * Coordinates the list's bottom sheet, pull-to-refresh and the share-details header drawn above
 * them. setHeaderEnabled locks or unlocks sheet swiping, picks the sheet state and then decides
 * whether refresh may run. initPeekHeight waits for the first layout to capture the root height.
 * After that, setCorrectPeekHeight sizes the sheet's peek as root height minus header height.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionSwipeRefreshCoordinator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * This class mediates between bottom sheet list container, swipe refresh and share details layout that is rendered above.
 *
 */
class ExternalShareHeaderCoordinator(
    private val swipeRefreshView: SwipeRefreshLayout,
    private val listContainerBehavior: LockableBottomSheetBehavior<View>,
    private val selectionSwipeRefreshCoordinator: SelectionSwipeRefreshCoordinator<Resource>,
    private val containerShareDetails: View
) {
    /**
     * Stays 0 until the listener added in initPeekHeight has run once.
     */
    private var rootHeight: Int = 0

    fun setHeaderEnabled(enableHeader: Boolean, isHeaderExpanded: Boolean) {
        listContainerBehavior.isSwipeEnabled = enableHeader
        // An expanded header means a collapsed sheet, and the reverse.
        listContainerBehavior.state = if (isHeaderExpanded) STATE_COLLAPSED else STATE_EXPANDED

        // With a header, refresh is allowed only while it is expanded; without one it is always
        // allowed.
        if (enableHeader) {
            enablePullToRefresh(isHeaderExpanded)
        } else {
            enablePullToRefresh(true)
        }
    }

    fun enablePullToRefresh(enable: Boolean) {
        // The coordinator flag and the view are set together so they agree.
        selectionSwipeRefreshCoordinator.canEnableSwipeToRefresh = enable
        swipeRefreshView.isEnabled = enable
    }

    fun initPeekHeight(fragmentRoot: View) {
        // The height for the root view is only valid after the view got laid out.
        fragmentRoot.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop:
            Int, oldRight: Int, oldBottom: Int) {
                // Removing itself first means only the first layout pass sets rootHeight.
                view.removeOnLayoutChangeListener(this)
                rootHeight = fragmentRoot.height
                setCorrectPeekHeight()
            }
        })
    }

    fun setCorrectPeekHeight() {
        // For example, a 1800 px root and a 400 px header give a 1400 px peek; call again whenever
        // the header height changes.
        listContainerBehavior.peekHeight = rootHeight - containerShareDetails.height
    }
}
