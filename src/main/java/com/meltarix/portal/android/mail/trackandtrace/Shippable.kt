package com.meltarix.portal.android.mail.trackandtrace

/**
 * What a mail can be linked to: an [Order], bare [Shipments] or an [EmptyOrder].
 */
interface Shippable
