package com.meltarix.portal.ads.inboxad

/**
 * This is the representation of an InboxAd in the Mail list.
 */
data class InboxAdItem @JvmOverloads constructor(override val internalDate: Long, val inboxAdResponse: InboxAdResponse? = null) : Item(internalDate)
