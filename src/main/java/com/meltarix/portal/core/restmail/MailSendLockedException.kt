package com.meltarix.portal.core.restmail

import com.meltarix.portal.core.exception.MessagingException

/**
 * The server refused the mail: sending is locked for the account (status ENTITY_LOCKED). A permanent failure: sending again does not help.
 */
class MailSendLockedException : MessagingException("Sending is locked", true)
