/*
 * Gives the compose screen one entry point for attachment work. Local copying, removal and
 * internal URIs go to LocalAttachmentHandler. Attachments of a stored mail are read through
 * AttachmentDao or downloaded through ComposeModulePlugin, and the resulting entities are turned
 * into representations by AttachmentEntityConverter. It also builds representations directly for
 * cloud drive files and for in-progress copy placeholders. Database reads are wrapped in
 * fromCallable, so they run only on subscription, on whatever scheduler the caller subscribes
 * with.
 */
package com.meltarix.portal.android.mail.compose.attachment

import android.net.Uri
import com.meltarix.portal.android.database.dao.AttachmentDao
import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.android.mail.compose.data.AttachmentCopyResult
import com.meltarix.portal.android.mail.compose.data.AttachmentDownloadResult
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentSource
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentStatus
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import dagger.Reusable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Random
import java.util.UUID
import javax.inject.Inject

@Reusable
class AttachmentHandler @Inject constructor(
    private val attachmentDao: AttachmentDao,
    private val localAttachmentHandler: LocalAttachmentHandler,
    private val attachmentHelper: AttachmentHelper,
    private val converter: AttachmentEntityConverter,
    private val thumbnailGenerator: ThumbnailGenerator,
    private val composeModulePlugin: ComposeModule.ComposeModulePlugin
) {

    companion object {
        const val FORWARD_URI_ATTACHMENT = "forward://"
        /**
         * createSmartDriveAttachment puts this prefix before the resource key to form the
         * attachment URI.
         */
        const val SMARTDRIVE_URI_ATTACHMENT = "smartdrive://"
        const val CONTENT = "content"
        const val FILE = "file"
    }

    fun copyAttachments(uri: List<Uri>): Observable<AttachmentCopyResult> = localAttachmentHandler.copyUrisToAttachmentDir(uri)

    fun removeLocalAttachment(attachment: ComposeAttachmentRepresentation): Boolean = localAttachmentHandler.removeLocalAttachment(attachment)

    fun createSmartDriveAttachment(fileName: String, resourceKey: String, fileSize: Long, thumbnailUrl: String): ComposeAttachmentRepresentation {
        val contentType = attachmentHelper.getMimeTypeFromFileName(fileName)
        val sizeInBase64 = attachmentHelper.calculateBase64Size(fileSize)
        val uri = Uri.parse(String.format("%s%s", SMARTDRIVE_URI_ATTACHMENT, resourceKey))

        return ComposeAttachmentRepresentation(
            name = fileName,
            id = null,
            contentType = contentType,
            size = fileSize,
            sizeInBase64 = sizeInBase64,
            uri = uri,
            localUri = uri,
            thumbnailUri = thumbnailGenerator.completeCloudThumbnailUrl(thumbnailUrl),
            uuid = UUID.randomUUID().toString(),
            attachmentSource = AttachmentSource.SMART_DRIVE,
            attachmentStatus = AttachmentStatus.DOWNLOADED
        )
    }

    /**
     * Only an attachment with a server id is downloaded; without one, a failed result is emitted
     * lazily. The result keeps the caller's attachmentSource but carries a new uuid from the
     * converter, not the caller's uuid.
     */
    fun downloadAttachment(composeAttachmentRepresentation: ComposeAttachmentRepresentation, accountId: Long): Single<AttachmentDownloadResult> {
        return composeAttachmentRepresentation.id?.let { id ->
            composeModulePlugin.downloadAttachment(id, accountId)
                .map { attachmentEntity ->
                    val composeAttachment = converter.convertFromAttachmentEntity(attachmentEntity, composeAttachmentRepresentation.attachmentSource)
                    AttachmentDownloadResult(true, composeAttachment)
                }
        } ?: Single.fromCallable { AttachmentDownloadResult(false) }
    }

    /**
     * Rows without an id are skipped and the rest are downloaded concurrently through flatMap, so
     * the list order can differ from the DAO order. One failed download fails the whole Single.
     * Every result is tagged FORWARDED.
     */
    fun downloadMissingAttachments(mailId: Long, accountId: Long): Single<List<ComposeAttachmentRepresentation>> {
        return Observable.fromCallable { attachmentDao.getAttachments(mailId) }
            .flatMapIterable { it }
            .filter { it.id != null }
            .flatMap { composeModulePlugin.downloadAttachment(it.id!!, accountId).toObservable() }
            .map { attachmentEntity ->
                converter.convertFromAttachmentEntity(attachmentEntity, AttachmentSource.FORWARDED)
            }
            .toList()
    }

    /**
     * Only attachments with a server id and no thumbnail yet are fetched, and each emitted
     * thumbnail yields one result. A success carries a copy holding the new thumbnail URI. A
     * failure carries no attachment, so the subscriber cannot tell which attachment it belongs to.
     */
    fun downloadMissingAttachmentThumbnails(composeAttachments: List<ComposeAttachmentRepresentation>, accountId: Long): Observable<AttachmentDownloadResult> {
        return Observable.fromIterable(composeAttachments)
            .filter { it.id != null && it.thumbnailUri == Uri.EMPTY }
            .flatMap { composeAttachment ->
                composeModulePlugin.downloadAttachmentThumbnailUri(composeAttachment.id!!, accountId).map {
                    composeAttachment to it
                }
            }.map { (composeAttachment, thumbnailUri) ->
                if (thumbnailUri != Uri.EMPTY) {
                    AttachmentDownloadResult(true, composeAttachment.copy(thumbnailUri = thumbnailUri))
                } else {
                    AttachmentDownloadResult(false)
                }
            }
    }

    /**
     * Unlike downloadMissingAttachments, nothing is fetched over the network and rows without an
     * id are kept. Every row is converted as FORWARDED.
     */
    fun loadAttachments(mailId: Long): Single<List<ComposeAttachmentRepresentation>> {
        return Observable.fromCallable { attachmentDao.getAttachments(mailId) }
            .flatMapIterable { it }
            .map {
                converter.convertFromAttachmentEntity(it, AttachmentSource.FORWARDED)
            }
            .toList()
    }

    /**
     * Placeholder shown while a picked URI is still being copied: IN_PROGRESS, LOCAL_FILESYSTEM,
     * sizeInBase64 of -1 and a size that is the negation of a random long, so the size differs
     * between placeholders.
     */
    fun createCopyingAttachment(uri: Uri) = ComposeAttachmentRepresentation(
        name = "placeholder_attachment",
        id = null,
        contentType = null,
        size = Random().nextLong().unaryMinus(),
        sizeInBase64 = -1,
        uri = uri,
        localUri = Uri.parse(""),
        thumbnailUri = Uri.parse(""),
        uuid = UUID.randomUUID().toString(),
        attachmentSource = AttachmentSource.LOCAL_FILESYSTEM,
        attachmentStatus = AttachmentStatus.IN_PROGRESS
    )

    fun getInternalAttachment(uri: Uri): ComposeAttachmentRepresentation {
        return localAttachmentHandler.createAttachmentRepresentationFromInternalUri(uri)
    }
}
