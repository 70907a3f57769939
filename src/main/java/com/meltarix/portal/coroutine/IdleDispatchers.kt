/*
 * Keeps swappable Main, IO and Default dispatcher slots that start as the standard dispatchers;
 * callers may assign any slot and later restore them.
 */
package com.meltarix.portal.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Holds replaceable coroutine dispatchers that can be reset to the standard [Dispatchers].
 */
object IdleDispatchers {

    var Main: CoroutineDispatcher = Dispatchers.Main

    var IO: CoroutineDispatcher = Dispatchers.IO

    var Default: CoroutineDispatcher = Dispatchers.Default

    private fun resetMain() {
        Main = Dispatchers.Main
    }

    private fun resetIO() {
        IO = Dispatchers.IO
    }

    private fun resetDefault() {
        Default = Dispatchers.Default
    }

    /**
     * Restores all three slots, including Main, whose own reset is private like the others.
     */
    fun resetAll() {
        resetMain()
        resetIO()
        resetDefault()
    }
}
