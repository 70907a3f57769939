/*
 * Event dispatcher for order visibility requests. It filters events by an account id that callers
 * set through setAccountId.
 */
package com.meltarix.portal.android.mail.trackandtrace

import com.meltarix.portal.android.mail.mailutils.EventDispatcher
import com.meltarix.portal.android.mail.trackandtrace.di.TrackAndTraceScope
import javax.inject.Inject

/**
 * Passes only events of the current account, or all events while no account is set.
 */
@TrackAndTraceScope
class OrderHideRequestEventDispatcher @Inject constructor() : EventDispatcher<OrderHideRequestEvent>() {

    /**
     * This field starts as ACCOUNT_ID_INVALID, so events pass unfiltered until setAccountId is
     * called. Passing that constant to setAccountId turns the filter off again.
     */
    private var currentAccountId: Long = ACCOUNT_ID_INVALID

    fun setAccountId(currentAccountId: Long) {
        this.currentAccountId = currentAccountId
    }

    override fun onFilter(event: OrderHideRequestEvent): Boolean {
        val eventAccountId = event.accountId
        return eventAccountId == currentAccountId || currentAccountId == ACCOUNT_ID_INVALID
    }

    companion object {
        const val ACCOUNT_ID_INVALID = -333L
    }
}
