/*
 * Decides, on each scroll, whether the mail list should load the next page of mails.
 */
package com.meltarix.portal.ui.maillist.view

import dagger.Reusable
import javax.inject.Inject

@Reusable
class EndlessScrollDecider @Inject constructor() {

    fun shouldLoadMoreMails(dy: Int, lastVisibleItemPosition: Int, itemCount: Int): Boolean {
        // The list needs a full page of at least 25 items and a downward scroll; with 25 items,
        // the last visible position must be above 20.
        return  itemCount >= ITEM_PER_PAGE &&
                lastVisibleItemPosition > itemCount - THRESHOLD &&
                dy > 0
    }

    companion object {
        private const val ITEM_PER_PAGE = 25
        private const val THRESHOLD = 5
    }
}
