package com.meltarix.portal.commands.mail.rest

import com.meltarix.portal.android.lib.commands.CommandException

/**
 * The server makes no thumbnail of an attachment of this type (HTTP 415).
 */
class AttachmentTypeNotSupportedException(message: String) : CommandException(message)
