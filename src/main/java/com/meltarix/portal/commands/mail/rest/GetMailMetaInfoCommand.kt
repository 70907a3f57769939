/*
 * Asks the server for a mail's meta info and copies the server's attachment URIs into the locally
 * stored attachment rows of that mail. Server attachments are matched to the given
 * ComposeAttachment list purely by position, and only when both lists have the same size. If the
 * response fails, has no body or lists no attachments, or if the counts differ, nothing is
 * written. A MessagingException is only logged; other exceptions reach the caller.
 */
package com.meltarix.portal.commands.mail.rest

import android.content.Context

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.commands.CompletableCommand
import com.meltarix.portal.core.exception.MessagingException
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.model.ComposeAttachment
import com.meltarix.portal.network.MailCommunicatorProvider

import javax.inject.Inject

import timber.log.Timber

class GetMailMetaInfoCommand (private val account: Account,
                              private val mailUid: String,
                              private val mailId: Long,
                              private val attachments: List<ComposeAttachment>) : CompletableCommand {

    @Inject lateinit var context: Context
    @Inject lateinit var communicatorProvider : MailCommunicatorProvider
    @Inject lateinit var mailProviderClient: MailProviderClient
    @Inject lateinit var attachmentProviderClient: AttachmentProviderClient

    init {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    override fun doCommand() {
        try {
            val communicator = communicatorProvider.getMailCommunicator(account.uuid)
            val response = communicator.getMetaInfo(mailUid)
            if (response != null && response.isSuccessful){
                if (response.body() != null) {
                    // This local list shadows the constructor field, so the field is reached as
                    // this.attachments below.
                    val attachments = response.body()?.attachments?.attachment
                    if (attachments != null && attachments.size > 0) {
                        if (this.attachments.size == attachments.size) {
                            var index = 0
                            // Pairs entries by index: with server [a, b] and local [x, y], row x
                            // gets "../../Mail/a" and row y gets "../../Mail/b".
                            attachments.forEach { attachment ->
                                val rfcAttachment = "../../Mail/" + attachment.attachmentURI
                                attachmentProviderClient.updateAttachmentURI(mailId, this.attachments[index++].id, rfcAttachment)
                            }
                        }
                    }
                }
            }
        }catch (e: MessagingException) {
            handleGenericError(e)
        }
    }

    private fun handleGenericError(e: Exception) {
        Timber.e(e, "processPendingDraftUpload failed because of an error.")
    }
}
