/*
 * Gives the attachment screens one place to load attachment records, save a downloaded attachment
 * to the download or cache folder, fetch a cloud upload URL, recognise PGP public key files and
 * start a key import. Both save paths share one chain: read the stored record, convert it with the
 * account id, run the download command, drop empty results, then hand the attachment to the file
 * saver. The repository keeps no state of its own between calls.
 */
package com.meltarix.portal.ui.attachment

import com.meltarix.portal.android.database.dao.AttachmentDao
import com.meltarix.portal.android.lib.util.Optional
import com.meltarix.portal.commands.mail.CommandFactory
import com.meltarix.portal.commands.mail.rest.MailViewAttachmentNetworkExecutor
import com.meltarix.portal.ui.attachment.preview.PgpKeyImport
import com.meltarix.portal.ui.attachment.preview.SaveAttachmentToFile
import dagger.Reusable
import io.reactivex.Observable
import java.util.Locale
import javax.inject.Inject

private const val MIME_PGP_KEYS = "application/pgp-keys"

/**
 * Repository for attachments!*/
@Reusable
class AttachmentRepo @Inject constructor(
    private val attachmentDao: AttachmentDao,
    private val commandFactory: CommandFactory,
    private val saveAttachmentToFile: SaveAttachmentToFile,
    private val attachmentNetworkExecutor: MailViewAttachmentNetworkExecutor,
    private val pgpKeyImport: PgpKeyImport
) {

    fun getSaveAttachmentOnDeviceObservable(attachmentId: Long, accountId: Long) =
        createDownloadAttachmentObservable(attachmentId, accountId)
            .map {
                // Calling value here relies on the isPresent filter upstream, so this only runs
                // for a downloaded attachment.
                saveAttachmentToFile.storeAttachmentInDownloadFolder(it.value)
            }

    fun getDownloadAttachmentToCacheFolderObservable(attachmentId: Long, accountId: Long) =
        createDownloadAttachmentObservable(attachmentId, accountId)
            .map {
                saveAttachmentToFile.storeAttachmentInCacheFolder(it.value)
            }

    private fun createDownloadAttachmentObservable(
        attachmentId: Long,
        accountId: Long
    ): Observable<Optional<Attachment>> {
        // The database read is deferred until subscription, so nothing is read or downloaded until
        // a caller subscribes.
        return Observable.fromCallable { attachmentDao.getAttachment(attachmentId) }
            .flatMap {
                commandFactory.createDownloadAttachmentCommand(AttachmentConverter.fromAttachmentEntity(it, accountId))
            }
            .filter {
                // Empty results are dropped, so a failed or empty download makes the stream finish
                // without emitting, and the save steps never run.
                it.isPresent
            }
    }

    fun getSaveToCloudObservable(mailId: Long, attachmentUri: String, accountId: Long): Observable<String> =
        Observable.fromCallable {
            // Runs the network request only when subscribed, and emits the returned URL string
            // once.
            attachmentNetworkExecutor.getCloudUploadUrlForAttachment(
                mailId,
                attachmentUri,
                accountId
            )
        }

    fun getAttachments(mailId: Long, accountId: Long) = attachmentDao.getAttachments(mailId)
        .filter {
            // Records without an id are skipped before conversion, so callers only get attachments
            // that have an identity.
            it.id != null
        }.map {
            AttachmentConverter.fromAttachmentEntity(it, accountId)
        }

    fun getAttachment(attachmentId: Long, accountId: Long): Attachment? {
        // Returns null when the database has no record for the id instead of converting anything.
        return attachmentDao.getAttachment(attachmentId)?.let {
            AttachmentConverter.fromAttachmentEntity(it, accountId)
        }
    }

    fun isAttachmentPublicKeyFile(contentType: String, fileName: String): Boolean {
        // Both a matching MIME type and an .asc file name are needed, with case ignored in each.
        // For example, "text/plain" with "Key.ASC" gives true, but "application/pgp-keys" with
        // "key.txt" gives false.
        return (contentType.equals(
            "text/plain",
            ignoreCase = true
        ) || contentType.equals(MIME_PGP_KEYS, ignoreCase = true)) &&
            fileName.toLowerCase(Locale.getDefault())
                .endsWith(".asc")
    }

    fun triggerPgpKeyImport(attachment: Attachment) = pgpKeyImport.triggerPgpKeyImport(attachment)

}
