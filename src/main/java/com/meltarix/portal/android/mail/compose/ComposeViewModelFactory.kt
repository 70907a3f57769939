/*
 * Builds the mail compose view model from saved state plus collaborators that are field-injected
 * from the compose module's component. Injection runs during construction, so every lateinit field
 * is set before create is called. Create wraps the SavedStateHandle and hands it to
 * ComposeViewModelCompose, together with the injected services, an RxJava IO scheduler, a
 * coroutine IO dispatcher and a fresh MailToWrapper. The default arguments seed the saved state
 * with an empty ComposeMailData.
 */
package com.meltarix.portal.android.mail.compose

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import com.meltarix.android.pgp.controller.key.KeyManagerHelper
import com.meltarix.android.pgp.db.PGPProviderClientHelper
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.mail.compose.attachment.AttachmentHandler
import com.meltarix.portal.android.mail.compose.attachment.AttachmentIntentHelper
import com.meltarix.portal.android.mail.compose.data.ComposeMailData
import com.meltarix.portal.android.mail.compose.draft.ComposeIdentityLoader
import com.meltarix.portal.android.mail.compose.draft.ContactLoader
import com.meltarix.portal.android.mail.compose.draft.DraftHandler
import com.meltarix.portal.android.mail.compose.draft.DraftLoader
import com.meltarix.portal.android.mail.compose.draft.MailSender
import com.meltarix.portal.android.mail.compose.draft.QuoteMailLoader
import com.meltarix.portal.android.mail.compose.draft.wrapper.MailToWrapper
import com.meltarix.portal.android.mail.compose.draft.wrapper.ResourceWrapper
import com.meltarix.portal.android.mail.compose.helper.EmailAddressValidator
import com.meltarix.portal.android.mail.compose.helper.FileWrapper
import com.meltarix.portal.android.mail.compose.helper.IdentityFilter
import com.meltarix.portal.android.mail.compose.helper.SavedStateHandlerWrapper
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import com.meltarix.portal.android.mail.tracking.Tracker

import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers

import javax.inject.Inject

class ComposeViewModelFactory(savedStateRegistryOwner: SavedStateRegistryOwner) :
    AbstractSavedStateViewModelFactory(
        savedStateRegistryOwner, Bundle().apply {
            /**
             * The default bundle seeds the SavedStateHandle, so a first launch finds an empty
             * ComposeMailData under this key. After process death, restored values take its place.
             */
            this.putParcelable("state_compose_mail_data", ComposeMailData())
        }
    ) {

    // None of these fields has a value until inject in init runs. Reading one earlier throws
    // UninitializedPropertyAccessException.
    @Inject
    lateinit var addressParser: AddressParser

    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var attachmentHandler: AttachmentHandler

    @Inject
    lateinit var attachmentIntentHelper: AttachmentIntentHelper

    @Inject
    lateinit var composeIdentityService: ComposeIdentityLoader

    @Inject
    lateinit var composeModulePlugin: ComposeModule.ComposeModulePlugin

    @Inject
    lateinit var composeRepo: ComposeRepo
    @Inject
    lateinit var contactLoader: ContactLoader

    @Inject
    lateinit var draftHandler: DraftHandler

    @Inject
    lateinit var draftLoader: DraftLoader

    @Inject
    lateinit var emailAddressValidator: EmailAddressValidator

    @Inject
    lateinit var fileWrapper: FileWrapper

    @Inject
    lateinit var identityFilter: IdentityFilter

    @Inject
    lateinit var mailDao: MailDao
    @Inject
    lateinit var mailSender: MailSender
    @Inject
    lateinit var quoteMailLoader: QuoteMailLoader
    @Inject
    lateinit var resourceWrapper: ResourceWrapper
    @Inject
    lateinit var tracker: Tracker
    @Inject
    lateinit var pgpProviderClientHelper: PGPProviderClientHelper
    @Inject
    lateinit var keyManagerHelper: KeyManagerHelper

    init {
        // This has to happen in init, because create passes the fields straight to the view model.
        // It also requires ComposeModule's component to already be usable when the factory is
        // constructed.
        ComposeModule.composeInjectionComponent.inject(this)
    }

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // The key and modelClass are ignored, and the result is always ComposeViewModelCompose,
        // cast unchecked to T. Asking for another class does not fail here; it fails with
        // ClassCastException where the caller uses the result. Arguments are positional, so their
        // order must match the view model's constructor. Each view model gets its own
        // MailToWrapper and its own handle wrapper.
        return ComposeViewModelCompose(
            SavedStateHandlerWrapper(handle),
            composeIdentityService,
            Schedulers.io(),
            addressParser,
            emailAddressValidator,
            mailSender,
            quoteMailLoader,
            mailDao,
            resourceWrapper,
            contactLoader,
            attachmentHandler,
            composeModulePlugin,
            draftHandler,
            attachmentIntentHelper,
            MailToWrapper(),
            identityFilter,
            draftLoader,
            composeRepo,
            fileWrapper,
            Dispatchers.IO,
            tracker,
            pgpProviderClientHelper,
            keyManagerHelper
        ) as T
    }
}
