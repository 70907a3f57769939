/*
 * Returns the IO dispatcher through an injectable class, so code that takes it from here can be
 * handed a different dispatcher.
 */
package com.meltarix.portal.helper

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

import javax.inject.Inject

/**
 * Hands out the coroutine dispatchers, so callers can be given other ones.
 */
class DispatcherProvider @Inject constructor() {

    fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
