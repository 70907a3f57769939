/*
 * Fetches the FAQ document synchronously and stores it. A failed request throws CommandException
 * before the handler is called, so the stored questions stay as they were.
 */
package com.meltarix.portal.cocosconfig

import com.meltarix.portal.android.cocos.CocosRequestExecutor
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.lib.commands.CompletableCommand
import com.meltarix.portal.cocosconfig.faq.FAQConfigDocument
import com.meltarix.portal.cocosconfig.faq.FAQConfigHandler

/**
 * Downloads the help and feedback questions and stores them through the FAQ handler.
 */
class DownloadCocosFAQConfigCommand(
    private val faqConfigHandler: FAQConfigHandler,
    private val cocosRequestExecutor: CocosRequestExecutor<FAQConfigDocument>
) : CompletableCommand {

    @Throws(CommandException::class)
    override fun doCommand() {
        // The download finishes before persistCocosConfig is called, so the handler only ever
        // receives a complete document.
        faqConfigHandler.persistCocosConfig(cocosRequestExecutor.download())
    }
}
