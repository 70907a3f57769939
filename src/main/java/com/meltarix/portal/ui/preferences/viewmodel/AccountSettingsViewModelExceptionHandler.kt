/*
 * Logs uncaught coroutine exceptions through Timber. It is registered under the key it is given,
 * and the view model passes CoroutineExceptionHandler.Key so that coroutines find it as their
 * handler.
 */
package com.meltarix.portal.ui.preferences.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import timber.log.Timber

internal class AccountSettingsViewModelExceptionHandler(
    keyInstance: CoroutineContext.Key<CoroutineExceptionHandler>
    ) : AbstractCoroutineContextElement(keyInstance), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.e(exception)
    }
}
