/*
 * Base for module communicators: each subclass builds its own REST service in initService and
 * reports readiness, while executeNetworkCallable throws RequestException until that check passes
 * and otherwise hands the callable, with the scope provider, to the shared MailCommunicator.
 */
package com.meltarix.portal.network

import android.content.Context

import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.auth.NetworkCallable

import retrofit2.Response

abstract class ModuleNetworkCommunicator(
        protected val mailCommunicator: MailCommunicator,
        private val serviceScopeProvider: ServiceScopeProvider) {

    abstract fun isCommunicatorReady(): Boolean

    abstract fun initService(context: Context)

    fun <T> executeNetworkCallable(callable: NetworkCallable<T>): Response<T> {
        if (!isCommunicatorReady()) {
            throw RequestException("Communicator not ready maybe the restService is not initialized yet")
        }
        return mailCommunicator.executeNetworkCall(callable, serviceScopeProvider)
    }
}
