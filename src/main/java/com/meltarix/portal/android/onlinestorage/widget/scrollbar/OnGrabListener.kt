/*
 * Receives two callbacks: one when the user takes hold of the scroll handle, and one when they let
 * it go.
 */
package com.meltarix.portal.android.onlinestorage.widget.scrollbar

/**
 * Told when the user takes hold of the fast scroll handle and when he lets it go.
 */
interface OnGrabListener {
    fun onHandleGrabbed()
    fun onHandleReleased()
}
