/*
 * Serialises a draft into the upload request. writeTo builds the header map, the body and the
 * attachment maps, keeping insertion order with linked maps, and hands them to a fresh Jackson
 * ObjectMapper. Address fields pass through addresses, which turns one comma-separated string into
 * one array entry per address. contentType labels every request with MEDIA_TYPE.
 */
package com.meltarix.portal.android.mail.draftsync.network

import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import com.meltarix.portal.android.mail.draftsync.helper.AtomQuoter
import com.meltarix.portal.android.mail.draftsync.helper.Rfc822TokenizerWrapper
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * A draft as the mail server takes it: its header fields, its body and its attachments (each
 * attachment's bytes base64-encoded), written as one JSON message.
 */
class DraftUploadRequestBody(
    val from: String?,
    val to: String?,
    val cc: String?,
    val bcc: String?,
    val subject: String?,
    val priority: Int,
    val dispositionNotificationRequested: Boolean,
    val body: String,
    val attachments: List<UploadAttachment>
) : RequestBody() {

    class UploadAttachment(val fileName: String?, val contentType: String?, val data: ByteArray)

    override fun contentType(): MediaType = MEDIA_TYPE.toMediaType()

    override fun writeTo(sink: BufferedSink) {
        val header = linkedMapOf<String, Any?>(
            "from" to from,
            "to" to addresses(to),
            "cc" to addresses(cc),
            "bcc" to addresses(bcc),
            "subject" to subject,
            "priority" to priority
        )
        /**
         * dispositionNotificationTo is added only when requested, set to the from address;
         * otherwise the key does not appear in the JSON at all.
         */
        if (dispositionNotificationRequested) {
            header["dispositionNotificationTo"] = from
        }
        /**
         * htmlBody takes the body as given; DraftRepo passes the text read from the revision's
         * body file.
         */
        val message = linkedMapOf(
            "mailHeader" to header,
            "htmlBody" to body,
            "attachments" to attachments.map {
                mapOf(
                    "filename" to it.fileName,
                    "contentType" to it.contentType,
                    "base64data" to it.data
                )
            }
        )
        /**
         * The whole message is serialised into one byte array in memory before it is written to
         * the sink.
         */
        sink.write(ObjectMapper().writeValueAsBytes(message))
    }

    /** The mail service takes each address of a header field as one string of an array. */
    private fun addresses(field: String?) =
        AddressParser(Rfc822TokenizerWrapper(), AtomQuoter()).let { parser -> parser.parseUnencoded(field).map { parser.parseToString(it) } }

    companion object {
        const val MEDIA_TYPE = "application/vnd.ui.trinity.minimalmailmessage+json"
    }
}
