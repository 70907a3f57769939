package com.meltarix.portal.core.restmail

import com.meltarix.portal.core.exception.MessagingException

/**
 * The server refused the mail: the account sent too many mails (status TOO_MANY_MAILS_SENT). A permanent failure: sending again does not help.
 */
class TooManyMailsSentException : MessagingException("Too many mails sent", true)
