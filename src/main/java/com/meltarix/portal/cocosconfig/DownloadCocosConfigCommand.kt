/*
 * Downloads the main config document, hands it to the config handler to store, and reports the
 * outcome to app monitoring. The download goes through the shared download function, so any
 * request failure arrives as a CommandException. The context parameter is not used.
 */
package com.meltarix.portal.cocosconfig

import android.content.Context

import com.meltarix.portal.android.cocos.CocosRequestExecutor
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.lib.commands.CompletableCommand
import com.meltarix.portal.appmon.AppMonEvents
import com.meltarix.portal.appmon.MailAppMonProxy
import com.meltarix.portal.cocosconfig.network.ConfigDocument

/**
 * Downloads the app's config document and hands it to every config block; app monitoring learns
 * whether it worked.
 */
class DownloadCocosConfigCommand(
    @Suppress("unused") private val context: Context,
    private val cocosConfigHandler: CocosConfigHandler,
    private val cocosRequestExecutor: CocosRequestExecutor<ConfigDocument>,
    private val mailAppMonProxy: MailAppMonProxy
) : CompletableCommand {

    @Throws(CommandException::class)
    override fun doCommand() {
        val document = try {
            cocosRequestExecutor.download()
        } catch (e: CommandException) {
            // The failure event carries the library exception's message when there is one.
            // Otherwise it carries the CommandException's message, or an empty string, so the
            // event always has a text.
            mailAppMonProxy.sendEvent(AppMonEvents.CONFIG_DOWNLOAD_FAILED, e.cause?.message ?: e.message ?: "")
            throw e
        }
        // The success event is sent only after storing finishes. If storing throws, no monitoring
        // event is sent at all.
        cocosConfigHandler.persistCocosConfig(document)
        mailAppMonProxy.sendEvent(AppMonEvents.CONFIG_DOWNLOADED)
    }
}
