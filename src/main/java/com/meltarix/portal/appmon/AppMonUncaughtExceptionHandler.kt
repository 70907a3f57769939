/*
 * Installs itself as the JVM-wide default uncaught exception handler and keeps the previous
 * default. On a crash it first reports a fatal event through the proxy, then passes the crash on
 * to that earlier handler.
 */
package com.meltarix.portal.appmon

import timber.log.Timber

class AppMonUncaughtExceptionHandler (private val defaultExceptionHandler: Thread.UncaughtExceptionHandler?, private val appMonProxy: MailAppMonProxy) :
        Thread.UncaughtExceptionHandler {
    companion object {
        @JvmStatic
        fun setup (appMonProxy: MailAppMonProxy): AppMonUncaughtExceptionHandler {
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            if (defaultUncaughtExceptionHandler != null) {
                Timber.d("default UncaughtExceptionHandler class='${defaultUncaughtExceptionHandler.javaClass.name}'")
            }

            val handler = AppMonUncaughtExceptionHandler(defaultUncaughtExceptionHandler, appMonProxy)
            // Calling setup twice puts a second instance in front of the first, which then becomes
            // its earlier handler, so the event is reported twice.
            Thread.setDefaultUncaughtExceptionHandler(handler)
            return handler
        }
    }

    override fun uncaughtException (thread: Thread, ex: Throwable) {
        // Reporting failures are caught and logged, so the crash still reaches the earlier
        // handler.
        try {
            Timber.e(ex, "Sending uncaught exception to AppMon")
            appMonProxy.sendEvent(AppMonEvents.UNCAUGHT_FATAL_EXCEPTION)
        } catch (e: Exception) {
            Timber.e(e, "Exception while trying to write to AppMon")
        }

        if (defaultExceptionHandler != null) {
            defaultExceptionHandler.uncaughtException(thread, ex)
        } else if (ex !is ThreadDeath) {
            Timber.e(ex, "Exception in thread: "+ thread.name)
        }
    }
}
