/*
 * Same message as the client-error exception, but passes false as MessagingException's second
 * argument.
 */
package com.meltarix.portal.core.restmail

import com.meltarix.portal.core.exception.MessagingException

class MailSendResponseErrorException(val statusCode: Int) : MessagingException(
    "Message sent failed with status code " + statusCode +
        ", permanent failure.", false
)
