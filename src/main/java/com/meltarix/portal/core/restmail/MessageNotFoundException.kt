package com.meltarix.portal.core.restmail

import com.meltarix.portal.core.exception.MessagingException

/**
 * The server could not find the mail to send (status MSG_NOT_FOUND). A permanent failure: sending again does not help.
 */
class MessageNotFoundException : MessagingException("Mail not found", true)
