/*
 * Injectable wrapper that schedules the newsletter opt-in/opt-out job immediately for one account.
 */
package com.meltarix.portal.ui.maildetails.helper

import com.meltarix.portal.newsletteroptin.NewsletterOptInOptOutJob
import javax.inject.Inject

class NewsletterOptInOptOutJobWrapper @Inject constructor() {

    fun scheduleNewsletterOptInOptOutJob(accountId: Long) = NewsletterOptInOptOutJob.scheduleNow(accountId)
}
