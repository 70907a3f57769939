/*
 * Fetches an attachment thumbnail through the account's ComposeServiceCommunicator and caches it
 * as a file in the app's cache directory. A missing communicator and a non-success HTTP answer
 * both become DraftSyncException, and an empty body gives null.
 */
package com.meltarix.portal.android.mail.compose.rest

import android.content.Context
import android.net.Uri

import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.android.mail.draftsync.exceptions.DraftSyncException

import java.io.File
import javax.inject.Inject

/**
 * Downloads what the compose screen shows from the mail server through the host's communicator.
 */
class ComposeNetworkExecutor @Inject constructor(
    private val composeModuleAdapter: ComposeModule.ComposeModulePlugin,
    private val context: Context
) {

    /**
     * Stores the thumbnail of a quoted mail's attachment in the cache and returns its file uri;
     * null when the server sent no content.
     */
    @Throws(DraftSyncException::class)
    suspend fun downloadAttachmentThumbnail(
        accountId: Long,
        mailUri: String,
        attachmentId: String,
        attachmentUri: String,
        width: Int,
        height: Int
    ): Uri? {
        // Any exception from the plugin is wrapped, and the original is kept as the cause.
        val communicator = try {
            composeModuleAdapter.getComposeNetworkCommunicator(accountId)
        } catch (exception: Exception) {
            throw DraftSyncException("No compose service for account $accountId", exception)
        }
        // Exceptions thrown by the communicator itself, such as I/O errors, are not wrapped and
        // reach the caller unchanged.
        val response = communicator.downloadAttachments(mailUri, attachmentId, width, height)
        if (!response.isSuccessful) {
            throw DraftSyncException("Thumbnail download failed for $attachmentUri, HTTP ${response.code()}")
        }
        // bytes() reads the whole body into memory.
        val bytes = response.body()?.bytes()
        if (bytes == null || bytes.isEmpty()) {
            return null
        }
        val directory = File(context.cacheDir, THUMBNAIL_DIRECTORY).apply { mkdirs() }
        // Encoding keeps slashes from creating subdirectories, and the size in the name gives each
        // size its own file: account 3, mail a/b, attachment 7 at 100x80 gives 3_a%2Fb_7_100x80. A
        // later download with the same key overwrites the file.
        val file = File(directory, "${accountId}_${Uri.encode(mailUri)}_${Uri.encode(attachmentId)}_${width}x$height")
        file.writeBytes(bytes)
        return Uri.fromFile(file)
    }

    private companion object {
        const val THUMBNAIL_DIRECTORY = "compose_thumbnails"
    }
}
