/*
 * Gives callers a single static entry point that forwards to the news push worker's own schedule
 * method.
 */
package com.meltarix.portal.jobs

import android.content.Context

object JobScheduler {

    fun scheduleNewsPushSubscriptionWorker(context: Context) {
        NewsPushSubscriptionUpdateWorker.schedule(context)
    }

}
