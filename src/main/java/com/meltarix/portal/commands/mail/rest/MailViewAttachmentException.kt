package com.meltarix.portal.commands.mail.rest

/**
 * Thrown when no temporary URL of a mail attachment can be had from the server.
 */
class MailViewAttachmentException(message: String, cause: Throwable) : Exception(message, cause)
