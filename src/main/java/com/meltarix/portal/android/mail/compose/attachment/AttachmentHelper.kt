/*
 * Derives attachment metadata from plain values: a MIME type from a file name's extension, and the
 * size a payload reaches once Base64-encoded. The extension is looked up first in a fixed override
 * map, then in the platform's MimeTypeMap, with application/octet-stream as the final fallback.
 */
package com.meltarix.portal.android.mail.compose.attachment

import android.annotation.SuppressLint
import android.webkit.MimeTypeMap
import dagger.Reusable
import java.util.Locale
import javax.inject.Inject

@Reusable
class AttachmentHelper @Inject constructor() {

    @SuppressLint("DefaultLocale")
    fun getMimeTypeFromFileName(fileName: String): String {
        // Only the text after the last dot counts, lowercased: "Report.tar.GZ" yields "gz". A name
        // without a dot, or with an extension that neither map knows, ends up as
        // application/octet-stream.
        return if (fileName.lastIndexOf('.') != -1) {
            val extension: String =
                    fileName.substring(fileName.lastIndexOf('.') + 1).lowercase(Locale.getDefault())
            MIME_TYPE_CUSTOM_MAP[extension]
                    ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                    ?: MIME_TYPE_APPLICATION_OCTET_STREAM
        } else {
            MIME_TYPE_DEFAULT_ATTACHMENT
        }
    }

    /**
     * Base64 turns every 3 bytes into 4 characters, hence the 4/3 factor. The float product is
     * truncated, so 300 bytes gives 400.00002 and then 400.
     */
    fun calculateBase64Size(fileSize: Long): Long {
        return ((fileSize * BASE_64_ENCODING_RATE).toLong())
    }

    companion object {
        private const val MIME_TYPE_APPLICATION_OCTET_STREAM = "application/octet-stream"
        private const val MIME_TYPE_DEFAULT_ATTACHMENT = MIME_TYPE_APPLICATION_OCTET_STREAM
        private const val MIME_TYPE_TEXT_PLAIN = "text/plain"
        private const val MIME_TYPE_TEXT_HTML = "text/html"

        private const val BASE_64_ENCODING_RATE = 1.333_333_4f

        /**
         * Mime types that are checked before falling back to [MimeTypeMap].
         */
        internal val MIME_TYPE_CUSTOM_MAP: Map<String, String> by lazy {
            mapOf(
                    "3gp" to "video/3gpp",
                    "3gpp" to "video/3gpp",
                    "msi" to "application/x-ms-installer",
                    "msp" to "application/x-ms-installer",
                    "vcf" to "text/x-vcard",
                    "mk3d" to "video/x-matroska",
                    "mks" to "video/x-matroska",
                    "mkv" to "video/x-matroska",
                    "htm" to MIME_TYPE_TEXT_HTML,
                    "html" to MIME_TYPE_TEXT_HTML,
                    "txt" to MIME_TYPE_TEXT_PLAIN,
                    "ics" to "text/calendar",
                    "mp4" to "video/mp4"
            )
        }
    }
}
