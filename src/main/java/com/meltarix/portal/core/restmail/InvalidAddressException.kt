package com.meltarix.portal.core.restmail

import com.meltarix.portal.core.exception.MessagingException

/**
 * The server refused the mail: a recipient address is invalid (status INVALID_ADDRS). A permanent failure: sending again does not help.
 */
class InvalidAddressException : MessagingException("Invalid recipient address", true)
