package com.meltarix.portal.core.restmail

import com.meltarix.portal.core.exception.MessagingException

/**
 * The server refused the mail: it has too many recipients (status TOO_MANY_RECIPIENTS). A permanent failure: sending again does not help.
 */
class TooManyRecipientsSentException : MessagingException("Too many recipients", true)
