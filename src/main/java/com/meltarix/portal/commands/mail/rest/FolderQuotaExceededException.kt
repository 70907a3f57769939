/*
 * Command failure that carries only the message the caller passes in.
 */
package com.meltarix.portal.commands.mail.rest

import com.meltarix.portal.android.lib.commands.CommandException

class FolderQuotaExceededException(message: String) : CommandException(message)
