package com.meltarix.portal.android.mail.draftsync.network

import com.fasterxml.jackson.databind.ObjectMapper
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
            "to" to to,
            "cc" to cc,
            "bcc" to bcc,
            "subject" to subject,
            "priority" to priority
        )
        if (dispositionNotificationRequested) {
            header["dispositionNotificationTo"] = from
        }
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
        sink.write(ObjectMapper().writeValueAsBytes(message))
    }

    companion object {
        const val MEDIA_TYPE = "application/vnd.ui.trinity.minimalmailmessage+json"
    }
}
