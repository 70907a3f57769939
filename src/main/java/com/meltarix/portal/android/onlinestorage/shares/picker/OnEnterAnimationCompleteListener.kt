/*
 * The single callback takes no arguments, so the listener learns only that the slide-in has ended.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

/**
 * Told by the hosting activity once its window has finished sliding in.
 */
interface OnEnterAnimationCompleteListener {
    fun onEnterAnimationCompleted()
}
