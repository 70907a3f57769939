/*
 * Builds the two attachment view models from dependencies that are injected once into the factory.
 * The requested class is tested against the gallery model first and then the preview model. Any
 * other class throws IllegalArgumentException.
 */
package com.meltarix.portal.ui.attachment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.commands.mail.CommandFactory
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.ui.attachment.preview.AttachmentGalleryViewModel
import com.meltarix.portal.ui.attachment.preview.AttachmentPreviewViewModel
import dagger.Reusable
import javax.inject.Inject

/**
 * ViewModel factory for creating attachment view models.
 */
@Reusable
class AttachmentViewModelFactory @Inject constructor(
    private val attachmentProviderClient: AttachmentProviderClient,
    private val commandFactory: CommandFactory,
    private val tokenizedAttachmentUriCreator: TokenizedAttachmentUriCreator,
    private val connectivityManagerWrapper: ConnectivityManagerWrapper,
    private val attachmentRepo: AttachmentRepo,
    private val preferences: Preferences
) : ViewModelProvider.Factory {
    /**
     * The result is cast unchecked to T, which holds because each branch builds a type that the
     * isAssignableFrom test has just matched.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // Matches when modelClass is the gallery model or one of its supertypes. A request for
            // ViewModel itself would therefore get a gallery model, because this branch is checked
            // first.
            modelClass.isAssignableFrom(AttachmentGalleryViewModel::class.java) -> AttachmentGalleryViewModel(
                attachmentProviderClient,
                preferences
            )
            // The preview model gets the repository and the URI creator, so its downloads and
            // tokenized URIs use the same dependency instances as this factory.
            modelClass.isAssignableFrom(AttachmentPreviewViewModel::class.java) -> AttachmentPreviewViewModel(
                commandFactory,
                tokenizedAttachmentUriCreator,
                connectivityManagerWrapper,
                attachmentRepo
            )
            else -> throw IllegalArgumentException("Only AttachmentViewModelFactory can be created by this factory")
        } as T
    }
}
