/*
 * Gives the mail view a readable URI for an attached public key file and wraps it in an event.
 */
package com.meltarix.portal.ui.attachment.preview

import android.content.Context
import com.meltarix.portal.event.PublicKeyAttachmentEvent
import com.meltarix.portal.ui.attachment.Attachment
import com.meltarix.portal.ui.attachment.TokenizedAttachmentUriCreator
import io.reactivex.Single
import javax.inject.Inject

/**
 * Starts importing a public PGP key attached to a mail: hands out a readable URI of the key file,
 * which the mail view then reads and offers to import.
 */
class PgpKeyImport @Inject constructor(
    private val tokenizedAttachmentUriCreator: TokenizedAttachmentUriCreator,
    private val context: Context
) {

    /**
     * fromCallable runs only on subscription, on the subscriber's scheduler. If the content
     * resolver cannot open the URI, it throws, and the Single fails instead of emitting the event.
     * The descriptor is closed right away, since only the check matters.
     */
    fun triggerPgpKeyImport(attachment: Attachment): Single<PublicKeyAttachmentEvent> = Single.fromCallable {
        val uri = tokenizedAttachmentUriCreator.provideTokenizedUri(attachment)
        // The key file is read through the content resolver, so it has to be reachable now.
        context.contentResolver.openFileDescriptor(uri, "r")?.close()
        PublicKeyAttachmentEvent(uri, attachment)
    }
}
