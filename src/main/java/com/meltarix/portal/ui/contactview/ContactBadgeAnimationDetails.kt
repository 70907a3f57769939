package com.meltarix.portal.ui.contactview

/**
 * Handed to a row's bind: whether a flip of its contact badge is pending, and which side
 * (rear = selected) the badge showed before the change.
 */
data class ContactBadgeAnimationDetails(val isShowingRear: Boolean, val shouldAnimate: Boolean)
