/*
 * Send-failure exception holding the cloud error type; isPermamentError(errorCode) supplies
 * MessagingException's second argument.
 */
package com.meltarix.portal.core.restmail

import com.meltarix.portal.cloud.SlimErrorType
import com.meltarix.portal.core.exception.MessagingException

class SmartDriveAttachmentException(val errorCode: SlimErrorType) : MessagingException(
    "Message sent failed because we could not retrieve the cloud attachment.",
    isPermamentError(errorCode)
)
