package com.meltarix.portal.ui.maildetails.helper

import com.meltarix.portal.newsletteroptin.NewsletterOptInOptOutJob

/**
 * Wraps the static job scheduler in an instance method so callers can hold and replace it.
 */
class NewsletterOptInOptOutJobWrapper {

    fun scheduleNewsletterOptInOptOutJob(accountId: Long) = NewsletterOptInOptOutJob.scheduleNow(accountId)
}
