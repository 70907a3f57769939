/*
 * Copies an attachment's locally stored content, looked up by attachment id through the attachment
 * provider client, into a uniquely named file in the public Downloads directory or into a temp
 * file for PDF preview. Both public methods open the content URI through the content resolver and
 * stream it into a FileOutputStream. They report the outcome as an AttachmentStatusWrapper holding
 * a file name or path, a save status and a string resource. On an IOException they log it and
 * delete the partial file, and they rethrow only out-of-storage errors, after MailUtils handles
 * them. Download names get a numeric suffix when taken and must resolve inside the target
 * directory.
 */
package com.meltarix.portal.ui.attachment.preview

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import com.meltarix.portal.android.lib.util.Io
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient
import com.meltarix.portal.helper.MailUtils
import com.meltarix.portal.ui.attachment.Attachment
import dagger.Reusable
import de.web.mobile.android.mail.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import org.apache.commons.io.IOUtils
import timber.log.Timber
import javax.inject.Inject

@Reusable
class SaveAttachmentToFile @Inject constructor(
        private val attachmentProviderClient: AttachmentProviderClient,
        private val context: Context
) {
    @Throws(IOException::class)
    fun storeAttachmentInDownloadFolder(attachment: Attachment): AttachmentStatusWrapper {
        var source: InputStream? = null
        var uniqueFile: File? = null
        var out: OutputStream? = null
        var attachmentUriMissing = false
        try {
            // The target name is resolved before the URI lookup. If getUniqueFilename throws,
            // uniqueFile is still null and the catch deletes nothing.
            uniqueFile = getUniqueFilename(attachment)
            val attachmentUri = getAttachmentUri(attachment)
            if (attachmentUri == null) {
                attachmentUriMissing = true
            } else {
                // A null stream returns FAILURE before the FileOutputStream is built, so no empty
                // file is left in Downloads.
                source = context.contentResolver.openInputStream(attachmentUri) ?: return AttachmentStatusWrapper(null, AttachmentSaveStatus.FAILURE, R.string.message_view_status_attachment_not_saved)
                out = FileOutputStream(uniqueFile) // Throws
                IOUtils.copy(source, out) // Throws
                out.flush() // Throws

                // Notify other applications listening to scanner events
                // that a media file has been added to the sd card
                MediaScannerConnection.scanFile(context, arrayOf(uniqueFile.absolutePath), null, null)

                return AttachmentStatusWrapper(uniqueFile.name, AttachmentSaveStatus.SUCCESS, R.string.message_view_status_attachment_saved)
            }

        } catch (e: IOException) {
            Timber.e(e, "saveAttachment() failed with error")
            if (uniqueFile != null) {
                Timber.v("Delete file, result: %s", uniqueFile.delete())
            }
            // The cause and the message are joined into one string for the check; with no cause
            // the string begins with "null + ". Only this case is rethrown, and any other
            // IOException falls through to the FAILURE return.
            if (MailUtils.isOutOfStorageException(e.cause?.toString() + " + " + e.message)) {
                MailUtils.handleOutOfStorageException()
                throw e
            }
        } finally {
            Io.closeQuietly(out)
            Io.closeQuietly(source)
        }

        // A missing attachment uri is passed on to the caller instead of being reported as a failed save
        if (attachmentUriMissing) {
            // This runs after the finally block, and in this case both streams were never opened.
            throw IOException("something happened while downloading")
        }

        return AttachmentStatusWrapper(null, AttachmentSaveStatus.FAILURE, R.string.message_view_status_attachment_not_saved)
    }

    @Throws(IOException::class)
    fun storeAttachmentInCacheFolder(attachment: Attachment): AttachmentStatusWrapper {
        var source: InputStream? = null
        var out: OutputStream? = null
        // The file is made in the default temp directory with the default ".tmp" suffix. It is
        // created outside the try, so a failure here reaches the caller without the catch
        // handling.
        val uniqueFile = File.createTempFile("pdf_preview_", null)
        val attachmentUri = getAttachmentUri(attachment) ?: throw IOException("something happened while downloading")
        try {
            source = context.contentResolver.openInputStream(attachmentUri) ?: return AttachmentStatusWrapper(null, AttachmentSaveStatus.FAILURE, R.string.message_view_status_attachment_not_saved)
            out = FileOutputStream(uniqueFile) // Throws
            IOUtils.copy(source, out) // Throws
            out.flush() // Throws

            return AttachmentStatusWrapper(uniqueFile.path, AttachmentSaveStatus.SUCCESS, R.string.message_view_status_attachment_saved)

        } catch (e: IOException) {
            Timber.e(e, "saveAttachment() failed with error")
            // The temp file always exists at this point, so a partly written copy is removed
            // before the storage check.
            Timber.v("Delete file, result: %s", uniqueFile.delete())
            if (MailUtils.isOutOfStorageException(e.cause?.toString() + " + " + e.message)) {
                MailUtils.handleOutOfStorageException()
                throw e
            }
        } finally {
            Io.closeQuietly(out)
            Io.closeQuietly(source)
        }

        return AttachmentStatusWrapper(null, AttachmentSaveStatus.FAILURE, R.string.message_view_status_attachment_not_saved)
    }

    private fun getAttachmentUri(attachment: Attachment): Uri? {
        return attachmentProviderClient.getAttachmentLocalPathUri(attachment.id)
    }

    @Throws(IOException::class)
    private fun getUniqueFilename(attachment: Attachment): File {
        // A directory that cannot be created is only logged; opening the FileOutputStream then
        // fails and goes through the IOException handling.
        val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        if (!directory.exists() && !directory.mkdirs()) {
            Timber.e("The directory could not be created for path: %s", directory.absolutePath)
        }
        // Only the last path segment of the attachment name is kept, so "a/b/c.pdf" becomes
        // "c.pdf".
        return createUniqueFile(directory, File(attachment.name).name)
    }

    @Throws(IOException::class)
    private fun requireInsideDirectory(directory: File, file: File): File {
        // Canonical forms resolve "..", "." and symbolic links. A name such as "..", whose
        // canonical parent is not the directory itself, is therefore rejected.
        if (file.canonicalFile.parentFile != directory.canonicalFile) {
            throw IOException("Invalid file name for: $directory")
        }
        return file
    }

    @Throws(IOException::class)
    private fun createUniqueFile(directory: File, filename: String): File {

        // If the plain name is free it is used as is, for example "report.pdf".
        val file = requireInsideDirectory(directory, File(directory, filename))
        if (!file.exists()) {
            return file
        }

        // Get the extension of the file, if any.
        val index = filename.lastIndexOf('.')
        val format: String
        if (index != -1) {
            val name = filename.substring(0, index)
            val extension = filename.substring(index)
            // For "report.pdf" the format is "report-%d.pdf", which yields "report-2.pdf",
            // "report-3.pdf" and so on; ".env" yields "-2.env".
            format = "${name.replace("%", "%%")}-%d${extension.replace("%", "%%")}"
        } else {
            // A name without a dot, such as "notes", becomes "notes-2", "notes-3" and so on.
            format = "${filename.replace("%", "%%")}-%d"
        }

        // Numbering starts at 2, so the unsuffixed name counts as the first copy.
        for (i in 2 until Integer.MAX_VALUE) {
            // Percent signs in the name were doubled above, so only the counter is a format directive here.
            val newName = String.format(format, i)
            val newFile = requireInsideDirectory(directory, File(directory, newName))
            if (!newFile.exists()) {
                return newFile
            }
        }

        // This is reached only when every counter from 2 to Integer.MAX_VALUE - 1 is taken.
        throw IOException("Can't find uniqueFile for: $directory  and  $filename")
    }
}
