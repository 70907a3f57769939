/*
 * Lets the swipe handler report swipe start, end and completion, and ask for each view type's
 * upsell.
 */
package com.meltarix.portal.ui.maillist.view

import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.ui.maillist.view.ads.UpsellConfig

interface SwipeHandlerCallback {
    fun onSwipeStarted()
    fun onSwipeAbortedOrFinished()
    fun onSwiped(viewHolder: RecyclerView.ViewHolder)
    fun getUpsellConfig(@MailListUIType viewType: Int): UpsellConfig
}
