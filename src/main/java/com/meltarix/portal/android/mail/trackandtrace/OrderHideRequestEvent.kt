/*
 * Request to change one order's visibility for an account. isVisible is computed once at
 * construction, from whether the state equals VISIBLE.
 */
package com.meltarix.portal.android.mail.trackandtrace

import com.meltarix.portal.android.mail.mailutils.BaseEvent
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState

data class OrderHideRequestEvent(
    val accountId: Long,
    val orderId: String,
    val visibilityState: VisibilityState
) : BaseEvent() {
    val isVisible: Boolean = visibilityState == VisibilityState.VISIBLE
}
