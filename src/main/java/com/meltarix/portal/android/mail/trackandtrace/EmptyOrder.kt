package com.meltarix.portal.android.mail.trackandtrace

/**
 * Returned for a mail that has neither orders nor shipments.
 */
class EmptyOrder : Shippable
