package com.meltarix.portal.core.restmail

import com.meltarix.portal.core.exception.MessagingException

/**
 * The server refused the mail: the mailbox quota is used up (status QUOTA_EXCEEDED). A permanent failure: sending again does not help.
 */
class QuotaExceededException : MessagingException("Mailbox quota exceeded", true)
