/*
 * Cancels by the tag that HidePendingOrdersJob.getTag builds from the account id, so pending jobs
 * of other accounts are left alone.
 */
package com.meltarix.portal.trackandtrace.command.job

import com.evernote.android.job.JobManager
import com.meltarix.portal.android.lib.commands.CompletableCommand

/**
 * Cancels the account's scheduled [HidePendingOrdersJob], so the orders it would archive stay as
 * they are.
 */
class CancelHidePendingOrdersCommand(private val accountId: Long) : CompletableCommand {

    override fun doCommand() {
        JobManager.instance().cancelAllForTag(HidePendingOrdersJob.getTag(accountId))
    }
}
