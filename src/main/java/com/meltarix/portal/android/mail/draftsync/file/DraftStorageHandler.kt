/*
 * Writes draft bodies as files in bodyDirectory and deletes body and attachment files again. Each
 * body file is named after the current time in milliseconds from TimeProvider, and files are built
 * through FileWrapper. Body operations report their outcome as a BodyOperationResult holding a
 * success flag, the file Uri and any error, while deleteAttachment throws DraftSyncException
 * instead.
 */
package com.meltarix.portal.android.mail.draftsync.file

import android.net.Uri
import androidx.core.net.toFile
import com.meltarix.portal.android.mail.draftsync.exceptions.DraftSyncException
import com.meltarix.portal.android.mail.draftsync.helper.TimeProvider
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.nio.charset.Charset

class DraftStorageHandler(
    private val fileWrapper: FileWrapper,
    private val timeProvider: TimeProvider,
    private val bodyDirectory: File
) {

    /**
     * Encodes the text with the given charset, UTF-8 by default, and hands the bytes to the
     * ByteArray overload.
     */
    internal fun writeBodyToFile(bodyText: String, charset: Charset = Charsets.UTF_8): BodyOperationResult {
        val bodyByteArray = bodyText.toByteArray(charset)
        return writeBodyToFile(bodyByteArray)
    }

    /**
     * Only IOException is caught; it becomes a failed result with Uri.EMPTY instead of
     * propagating.
     */
    internal fun writeBodyToFile(bodyByteArray: ByteArray): BodyOperationResult {
        return try {
            val bodyFile = createBodyFile()
            bodyFile.writeBytes(bodyByteArray)

            BodyOperationResult(true, Uri.fromFile(bodyFile), null)
        } catch (ioException: IOException) {
            BodyOperationResult(false, Uri.EMPTY, ioException)
        }
    }

    internal fun deleteBodyFile(uri: Uri): BodyOperationResult {
        // A null path yields a failure carrying IllegalArgumentException. Otherwise the success
        // flag is just the result of delete(), and the error stays null even when deletion fails.
        return uri.path?.let {
            val file = fileWrapper.fileFromPath(it)
            BodyOperationResult(file.delete(), uri, null)
        } ?: run {
            BodyOperationResult(false, uri, java.lang.IllegalArgumentException("The path of the given uri was null"))
        }
    }

    @Throws(IOException::class)
    private fun createBodyFile(): File {
        // Two bodies created in the same millisecond get the same name; createNewFile then returns
        // false for the second, so that write fails with IOException.
        val bodyFile = fileWrapper.file(bodyDirectory, timeProvider.getTime().toString())
        // The result of mkdirs is ignored; the exists() check below decides whether the directory
        // is usable.
        bodyDirectory.mkdirs()

        if (!bodyDirectory.exists() || !bodyFile.createNewFile()) {
            throw IOException("An error occurred while creating the body file or the parent directory doesn't exist")
        }

        return bodyFile
    }

    /**
     * Null gives false; toFile requires a "file" scheme and throws IllegalArgumentException for
     * any other scheme.
     */
    fun doesFileExist(filePath: String?): Boolean {
        filePath?.let {
            val uri = Uri.parse(filePath)
            val file = uri.toFile()
            return file.exists()
        }
        return false
    }

    @Throws(DraftSyncException::class)
    fun deleteAttachment(attachmentPath: String?) {
        // Checking the "file:" prefix first keeps toFile in doesFileExist from throwing. Null,
        // non-file and missing paths all throw DraftSyncException; the delete result is only
        // logged.
        if (attachmentPath != null && attachmentPath.startsWith("file:") && doesFileExist(attachmentPath)) {
            val uri = Uri.parse(attachmentPath)
            val file = uri.toFile()
            Timber.d("Delete attachments success:: ${file.delete()}")
        } else {
            throw DraftSyncException("File does not exist ", Throwable())
        }
    }

    companion object {
        const val BODY_STORAGE_LOCATION = "bodies"
        const val DRAFT_STORAGE_LOCATION = "drafts"
        const val ATTACHMENT_STORAGE_LOCATION = "attachments"
    }
}
