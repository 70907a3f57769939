/*
 * Holds a target list position paired with a scroll speed.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.genericpaging

data class Scroll(val toPosition: Int, val speed: Int)
