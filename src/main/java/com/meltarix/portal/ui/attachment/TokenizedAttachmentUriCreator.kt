/*
 * Turns an attachment into a URI backed by a token from the application's token-based provider.
 * File-scheme local copies are addressed by the attachment's id, and every other attachment is
 * addressed by its account and attachment id.
 */
package com.meltarix.portal.ui.attachment

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.meltarix.portal.MailApplication
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.database.providers.TokenBasedAttachmentProvider
import javax.inject.Inject

/**
 * Creates tokenized attachment URIs.
 */
class TokenizedAttachmentUriCreator @Inject constructor(
    val context: Context,
    application: MailApplication,
    val preferences: Preferences
) {

    /**
     * Fetched once at construction, so every call on this instance uses the same provider.
     */
    private val tokenBasedAttachmentProvider: TokenBasedAttachmentProvider = application.getAttachmentProvider()

    /**
     * Get a token backed URI for an attachment.
     */
    fun provideTokenizedUri(attachment: Attachment): Uri {
        val account = preferences.getAccount(attachment.accountId)
        val attachmentLocalPathUri = attachment.attachmentLocalPathUri
        return if (attachmentLocalPathUri != null && TextUtils.equals(attachmentLocalPathUri.scheme, "file")) {
            tokenBasedAttachmentProvider.createAuthorizedUriForLocalAttachment(
                context,
                Uri.parse(attachment.id.toString())
            )
        } else {
            tokenBasedAttachmentProvider.createAuthorizedUriForAttachment(
                context,
                account,
                attachment.attachmentId
            )
        }
    }
}
