/*
 * Loads a mail's attachments on a background dispatcher and publishes them through one LiveData
 * list. It loads either every non-inline attachment of the selected mail, or a single attachment
 * found by a Base64-encoded content id. setMailId should run before either load, because both
 * queries read the stored id. Failures are logged and published as an empty list, so observers
 * always receive a value.
 */
package com.meltarix.portal.ui.attachment.preview

import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient
import com.meltarix.portal.ui.attachment.Attachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

class AttachmentGalleryViewModel(
        private val attachmentProviderClient: AttachmentProviderClient,
        private val preferences: Preferences,
        private val base64Wrapper: Base64Wrapper = Base64Wrapper(),
        private val backgroundDispatcher: CoroutineContext = Dispatchers.IO)
    : ViewModel() {

    /**
     * Both loaders post to this list, so whichever load finishes last sets it; postValue is needed
     * because they run on the background dispatcher.
     */
    val attachmentsLiveData = MutableLiveData<List<Attachment>>()

    /**
     * Stays -1 until setMailId is called.
     */
    private var selectedMailId = -1L

    fun setMailId(id: Long) {
        selectedMailId = id
    }

    fun loadAttachments() {
        viewModelScope.launch(backgroundDispatcher) {
            try {
                val attachments = attachmentProviderClient.getAllNonInlineAttachmentsToView(selectedMailId)
                attachmentsLiveData.postValue(attachments)
            } catch (ex: Exception) {
                Timber.e(ex, "Couldn't load attachments to view")
                attachmentsLiveData.postValue(emptyList())
            }
        }
    }

    fun loadAttachment(attachmentCid: String) {
        viewModelScope.launch(backgroundDispatcher) {
            try {
                // The cid arrives URL-safe Base64 encoded; for example, text that decodes to
                // "cid:abc" gives part id "abc", and text without "cid:" is kept whole.
                val decodedAttachmentPartId = base64Wrapper.decode(attachmentCid, Base64.URL_SAFE)
                val attachmentPartId = decodedAttachmentPartId.substringAfter("cid:")
                val attachment = attachmentProviderClient.getAttachmentByCid(selectedMailId, attachmentPartId)
                if (attachment != null) {
                    attachmentsLiveData.postValue(listOf(attachment))
                } else {
                    attachmentsLiveData.postValue(emptyList())
                }

            } catch (ex: Exception) {
                Timber.e(ex, "Couldn't load attachments for cid %s", attachmentCid)
                attachmentsLiveData.postValue(emptyList())
            }
        }
    }

    fun getAccount(accountId: Long): Account? {
       return preferences.getAccount(accountId)
    }
}
