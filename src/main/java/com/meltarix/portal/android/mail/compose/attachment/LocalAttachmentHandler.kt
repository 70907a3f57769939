/*
 * Copies user-chosen attachment URIs into a private app directory and describes each copy as a
 * ComposeAttachmentRepresentation. File-scheme URIs go through a surreptitious-share check and a
 * direct file copy. All other URIs go through a ContentResolver query and a stream copy. Both
 * paths check free space first. Every copy lands in its own timestamp-named subdirectory, which
 * lets removeLocalAttachment delete that subdirectory together with the file.
 */
package com.meltarix.portal.android.mail.compose.attachment

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.StatFs
import android.provider.OpenableColumns
import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector
import com.meltarix.portal.android.mail.compose.data.AttachmentCopyResult
import com.meltarix.portal.android.mail.compose.data.AttachmentCopyResultStatus
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentSource
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentStatus
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import dagger.Reusable
import io.reactivex.Observable
import java.io.File
import java.util.UUID
import org.apache.commons.io.FileUtils
import javax.inject.Inject

@Reusable
class LocalAttachmentHandler @Inject constructor(
    context: Context,
    private val contentResolver: ContentResolver,
    private val surreptitiousIntentShareDetector: SurreptitiousIntentShareDetector,
    private val thumbnailGenerator: ThumbnailGenerator,
    private val attachmentHelper: AttachmentHelper
) {

    /**
     * Context.getDir creates the directory if it does not exist yet, so it is present from
     * construction on.
     */
    private val attachmentsDir = context.getDir(ATTACHMENT_STORAGE_DIR, Context.MODE_PRIVATE)

    /**
     * Emits one result per URI, in input order, once subscribed. Copying runs on the subscribing
     * thread. An exception thrown during a copy ends the stream with an error, so later URIs are
     * not processed.
     */
    fun copyUrisToAttachmentDir(uris: List<Uri>): Observable<AttachmentCopyResult> {
        return Observable.fromIterable(uris)
                .map { uri ->
                    if (ContentResolver.SCHEME_FILE.equals(other = uri.scheme, ignoreCase = true)) {
                        copyFromFileUri(uri)
                    } else {
                        copyFromContentResolverUri(uri)
                    }
                }
    }

    /**
     * The thumbnail is removed first and its outcome is ignored. The return value reflects only
     * the local copy, and is false when that URI has no path.
     */
    fun removeLocalAttachment(composeAttachment: ComposeAttachmentRepresentation): Boolean {
        composeAttachment.thumbnailUri.let {
            it.path?.let { path ->
                val previewDir = File(path)
                deleteFileIfItExists(previewDir)
            }
        }
        return composeAttachment.localUri.path?.let { path ->
            deleteFileIfItExists(File(path))
        } ?: false
    }

    /**
     * A missing file counts as deleted. When the parent holds exactly one entry, the whole parent
     * is deleted, which removes the per-attachment directory made by createTargetFile.
     */
    private fun deleteFileIfItExists(file: File): Boolean {
        return if (file.exists()) {
            val parentFile = file.parentFile
            if (parentFile != null && parentFile.listFiles()?.size == 1) {
                parentFile.deleteRecursively() // Delete parent directory.
            } else {
                file.delete()
            }
        } else {
            true
        }
    }

    private fun copyFromFileUri(uri: Uri): AttachmentCopyResult {
        val pathAttachmentDir: String? = uri.path
        val fileToAttachment = File(pathAttachmentDir!!)
        val sizeBytes = fileToAttachment.length()

        // The surreptitious check comes before the space check, so such a URI is rejected without
        // any copying, whatever its size.
        return if (surreptitiousIntentShareDetector.isSurreptitiousFileUri(uri)) {
            AttachmentCopyResult(
                    AttachmentCopyResultStatus.SURREPTITIOUS_FILE,
                    uri)
        } else if (enoughSpaceAvailable(sizeBytes)) {
            val fileInAttachmentsDir: File = copyToAttachmentDir(fileToAttachment)
            AttachmentCopyResult(
                    AttachmentCopyResultStatus.SUCCESS,
                    uri,
                    createAttachmentRepresentationFromFile(uri, fileInAttachmentsDir))
        } else {
            AttachmentCopyResult(
                    AttachmentCopyResultStatus.NOT_ENOUGH_SPACE,
                    uri)
        }
    }

    private fun copyFromContentResolverUri(uri: Uri): AttachmentCopyResult {
        contentResolver.query(
                uri,
                arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
                null,
                null,
                null
        )?.use { cursor ->
            var name = ""
            // These defaults stand when the cursor has no row or lacks a column. An unknown size
            // of 0 passes the space check whenever any free space is reported.
            var sizeBytes = 0L
            if (cursor.moveToFirst()) {
                val nameIndex: Int = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)

                if (nameIndex != -1) {
                    name = cursor.getString(nameIndex) ?: ""
                }
                if (sizeIndex != -1) {
                    sizeBytes = cursor.getLong(sizeIndex)
                }
            }
            if (name.isBlank()) {
                // For a blank display name, a URI whose path ends in /docs/42 gives the name "42".
                // That name has no extension, so it later gets the octet-stream MIME type.
                name = uri.lastPathSegment ?: "unknown"
            }

            // Returning from inside use closes the cursor first. A null stream from
            // openInputStream is reported as FILE_NOT_FOUND, just like a null cursor below.
            return if (enoughSpaceAvailable(sizeBytes)) {
                copyToAttachmentDir(uri, name)?.let { targetFile ->
                    AttachmentCopyResult(
                            AttachmentCopyResultStatus.SUCCESS,
                            uri,
                            createAttachmentRepresentationFromFile(uri, targetFile))
                } ?: AttachmentCopyResult(AttachmentCopyResultStatus.FILE_NOT_FOUND, uri)
            } else {
                AttachmentCopyResult(AttachmentCopyResultStatus.NOT_ENOUGH_SPACE, uri)
            }
        }
        return AttachmentCopyResult(AttachmentCopyResultStatus.FILE_NOT_FOUND, uri)
    }

    private fun createAttachmentRepresentationFromFile(
        originalUri: Uri,
        file: File
    ): ComposeAttachmentRepresentation {
        val fileSize = file.length()
        // The MIME type comes from the copied file's name, so its extension decides whether an
        // image thumbnail is generated. All other types get Uri.EMPTY.
        val mimeType = attachmentHelper.getMimeTypeFromFileName(file.name)
        val localUri = Uri.fromFile(file)
        val thumbnailUri = if (mimeType.startsWith(MIME_IMAGE_START)) {
            thumbnailGenerator.generateImageThumbnail(localUri)
        } else {
            Uri.EMPTY
        }
        return ComposeAttachmentRepresentation(
                file.name,
                null,
                mimeType,
                fileSize,
                attachmentHelper.calculateBase64Size(fileSize),
                originalUri,
                localUri,
                thumbnailUri,
                UUID.randomUUID().toString(),
                AttachmentSource.LOCAL_FILESYSTEM,
                AttachmentStatus.DOWNLOADED
        )
    }

    /**
     * Nothing is copied: the representation points at the given file itself. When the URI has no
     * path component, the whole URI string is used as the path.
     */
    fun createAttachmentRepresentationFromInternalUri(uri: Uri): ComposeAttachmentRepresentation {
        val file = uri.path?.let { File(it) } ?: File(uri.toString())
        return createAttachmentRepresentationFromFile(uri, file)
    }

    private fun copyToAttachmentDir(
        sourceFile: File
    ): File {
        val targetFile = createTargetFile(attachmentsDir, sourceFile.name)
        // FileUtils.copyFile throws an IOException on failure, which reaches the Observable in
        // copyUrisToAttachmentDir as an error.
        FileUtils.copyFile(sourceFile, targetFile)
        return targetFile
    }

    private fun copyToAttachmentDir(
        uri: Uri,
        fileName: String
    ): File? {
        // The target directory is created only after the stream opens, so a null stream leaves no
        // empty directory behind.
        return contentResolver.openInputStream(uri)?.use { inputStream ->
            val targetFile = createTargetFile(attachmentsDir, fileName)
            FileUtils.copyInputStreamToFile(inputStream, targetFile)
            targetFile
        }
    }

    private fun createTargetFile(parentDir: File, fileName: String): File {
        // Each copy gets a subdirectory named after the current time in milliseconds. Copies made
        // at different milliseconds therefore never collide, even when their names are equal.
        val uniqueDir = File(parentDir, System.currentTimeMillis().toString())
        uniqueDir.mkdirs()
        // Only the last path component is used, so a supplied name cannot leave the target directory.
        return File(uniqueDir, File(fileName).name)
    }

    /**
     * Requires 10% headroom: a 100 MB file needs more than 110 MB free. With 0 free bytes, even a
     * 0-byte file fails, since 0 < 0 is false.
     */
    private fun enoughSpaceAvailable(fileSizeBytes: Long) =
            ((fileSizeBytes * SIZE_THRESHOLD) < getFreeSpaceInBytes())

    /**
     * Counts the bytes available to this app on the attachments directory's file system, as
     * available blocks times block size. Returns 0 if the directory is missing.
     */
    private fun getFreeSpaceInBytes(): Long {
        return if (attachmentsDir.exists()) {
            val availableSpaceStats = StatFs(attachmentsDir.path)
            return availableSpaceStats.availableBlocksLong * availableSpaceStats.blockSizeLong
        } else {
            0L
        }
    }

    companion object {
        private const val ATTACHMENT_STORAGE_DIR = "attachments"
        private const val SIZE_THRESHOLD = 1.1f
        const val MIME_IMAGE_START = "image/"
    }
}
