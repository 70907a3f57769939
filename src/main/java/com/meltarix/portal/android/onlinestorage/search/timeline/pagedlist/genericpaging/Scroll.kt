/*
 * Holds a target scroll position and a speed value.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

data class Scroll(val toPosition: Int, val speed: Int)
