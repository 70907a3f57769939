package com.meltarix.portal.android.onlinestorage.mediabrowser.video

/**
 * The media viewer's pager changed its scroll state (one of ViewPager.SCROLL_STATE_*).
 */
data class ViewPagerSwipeEvent(val state: Int)
