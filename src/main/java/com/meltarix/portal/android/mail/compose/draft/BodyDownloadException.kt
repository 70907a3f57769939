/*
 * Exception subclass holding only a message, with no cause attached.
 */
package com.meltarix.portal.android.mail.compose.draft

class BodyDownloadException(message: String) : Exception(message)
