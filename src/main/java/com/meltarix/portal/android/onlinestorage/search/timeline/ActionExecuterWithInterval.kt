/*
 * Debounces actions on the handler of the thread that created it: each call cancels every pending
 * action, then schedules the new one to run no sooner than the interval after the previous run.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.os.Handler

class ActionExecuterWithInterval {

    private val handler = Handler()
    private var lastExecutionTimeMillis = 0L

    fun executeWithIntervalAndCancelNotYetExecutedAction(action: () -> Unit, intervalFromPreviousExecution: Long = 0): Boolean {
        handler.removeCallbacksAndMessages(null)
        // Example: interval 500 and a last run 200 ms ago give a delay of 300; a negative
        // remainder is clamped to 0, so the action runs at once.
        val executionTimeDelta = System.currentTimeMillis() - lastExecutionTimeMillis
        return handler.postDelayed(
            {
                lastExecutionTimeMillis = System.currentTimeMillis()
                action.invoke()
            },
            (intervalFromPreviousExecution - executionTimeDelta).coerceAtLeast(0)
        )
    }
}
