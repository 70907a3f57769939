/*
 * Holds the state of one attachment preview. loadAttachment resolves the attachment from the repo
 * and either uses an existing local file or downloads it to the cache, publishing the attachment,
 * a tokenized preview URI and a loading flag. Open, share and save act on whatever attachment was
 * last published; save streams its statuses to the screen. All RxJava work runs on the io
 * scheduler, delivers on the main thread and is disposed in onCleared.
 */
package com.meltarix.portal.ui.attachment.preview

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.commands.mail.CommandFactory
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.ui.attachment.Attachment
import com.meltarix.portal.ui.attachment.AttachmentRepo
import com.meltarix.portal.ui.attachment.TokenizedAttachmentUriCreator
import de.web.mobile.android.mail.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * State of the preview of one attachment: it is downloaded (into the cache) when needed and then
 * shown through a token URI; it can be opened in or shared with another app, and saved to the
 * device's download folder.
 */
class AttachmentPreviewViewModel(
    private val commandFactory: CommandFactory,
    private val tokenizedAttachmentUriCreator: TokenizedAttachmentUriCreator,
    private val connectivityManagerWrapper: ConnectivityManagerWrapper,
    private val attachmentRepo: AttachmentRepo
) : ViewModel() {

    /**
     * Always set before previewUriLiveData, so the fragment's URI observer can read the content
     * type.
     */
    val attachmentLiveData = MutableLiveData<Attachment>()
    /** The URI the preview shows, once the attachment is on the device. */
    val previewUriLiveData = MutableLiveData<Uri>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val eventLiveData = SingleLiveData<AttachmentEvent>()
    val saveStatusLiveData = SingleLiveData<AttachmentStatusWrapper>()
    val errorLiveData = SingleLiveData<Int>()

    private val disposables = CompositeDisposable()

    /**
     * Shows the attachment; one not yet on the device is downloaded first, which needs a network.
     */
    fun loadAttachment(attachmentId: Long, accountId: Long) {
        val attachment = attachmentRepo.getAttachment(attachmentId, accountId)
        if (attachment == null) {
            errorLiveData.value = R.string.attachment_preview_error_not_found
            return
        }
        attachmentLiveData.value = attachment
        // status 2: downloaded to a local file (the attachment row keeps an empty path until then)
        if (attachment.status == 2 && attachment.attachmentLocalPathUri?.scheme == "file") {
            previewUriLiveData.value = tokenizedAttachmentUriCreator.provideTokenizedUri(attachment)
            return
        }
        if (!connectivityManagerWrapper.isConnectedToInternet()) {
            errorLiveData.value = R.string.attachment_preview_error_offline
            return
        }
        // doFinally comes after observeOn, so the reset runs on the main thread after success or
        // error. It also resets the flag when the subscription is disposed.
        loadingLiveData.value = true
        disposables.add(
            attachmentRepo.getDownloadAttachmentToCacheFolderObservable(attachmentId, accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { loadingLiveData.value = false }
                .subscribe({ status ->
                    if (status.attachmentSaveStatus == AttachmentSaveStatus.SUCCESS) {
                        // Read again to get the row with the new local path. If it is gone, the
                        // earlier row is used.
                        val downloaded = attachmentRepo.getAttachment(attachmentId, accountId) ?: attachment
                        attachmentLiveData.value = downloaded
                        previewUriLiveData.value = tokenizedAttachmentUriCreator.provideTokenizedUri(downloaded)
                    } else {
                        errorLiveData.value = R.string.attachment_preview_error_download
                    }
                }, { error ->
                    Timber.e(error, "Downloading attachment %s failed", attachmentId)
                    errorLiveData.value = R.string.attachment_preview_error_download
                })
        )
    }

    /**
     * Without a preview URI yet, for example during a download, a token URI is created directly.
     * Nothing happens when no attachment is loaded.
     */
    fun openAttachment() {
        val attachment = attachmentLiveData.value ?: return
        val uri = previewUriLiveData.value ?: tokenizedAttachmentUriCreator.provideTokenizedUri(attachment)
        eventLiveData.value = AttachmentOpenEvent(uri, attachment.contentType)
    }

    fun shareAttachment() {
        val attachment = attachmentLiveData.value ?: return
        val uri = previewUriLiveData.value ?: tokenizedAttachmentUriCreator.provideTokenizedUri(attachment)
        eventLiveData.value = AttachmentShareEvent(uri, attachment.contentType, attachment.name)
    }

    /**
     * IN_PROGRESS is posted first, and the fragment ignores it. Each status from the repo is
     * passed on as is, and a stream error becomes FAILURE with the not-saved message.
     */
    fun saveAttachmentOnDevice() {
        val attachment = attachmentLiveData.value ?: return
        saveStatusLiveData.value = AttachmentStatusWrapper(null, AttachmentSaveStatus.IN_PROGRESS)
        disposables.add(
            attachmentRepo.getSaveAttachmentOnDeviceObservable(attachment.id, attachment.accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ saveStatusLiveData.value = it }, { error ->
                    Timber.e(error, "Saving attachment %s failed", attachment.id)
                    saveStatusLiveData.value = AttachmentStatusWrapper(
                        null, AttachmentSaveStatus.FAILURE, R.string.message_view_status_attachment_not_saved
                    )
                })
        )
    }

    /**
     * Disposing stops downloads and saves still running, so they cannot post into LiveData of a
     * cleared model.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
