/*
 * Send-failure exception that keeps the status code and passes true as MessagingException's second
 * argument.
 */
package com.meltarix.portal.core.restmail

import com.meltarix.portal.core.exception.MessagingException

class MailSendClientErrorRequestException(val statusCode: Int) : MessagingException(
    "Message sent failed with status code " + statusCode +
        ", permanent failure.", true
)
