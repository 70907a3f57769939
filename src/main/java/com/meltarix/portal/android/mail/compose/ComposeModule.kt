/*
 * Sets up the compose feature: the host supplies a plugin, and the companion builds the Dagger
 * component that the compose classes draw on. init must run before the component is used; it reads
 * DAOs and repositories from the database, known-receivers, draft-sync, email-domain and tracking
 * modules. It passes those, with the context and plugin, into ComposeInjectionModule.
 * composeComponent hands out that same graph under the narrower ComposeComponent type. The field
 * is lateinit, so reading either property before init throws, and calling init again replaces the
 * graph.
 */
package com.meltarix.portal.android.mail.compose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.meltarix.portal.android.database.DatabaseModule
import com.meltarix.portal.android.database.entities.AttachmentEntity
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.mail.compose.data.ComposeAccount
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.QuotedMailAction
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import com.meltarix.portal.android.mail.compose.di.ComposeComponent
import com.meltarix.portal.android.mail.compose.di.ComposeInjectionComponent
import com.meltarix.portal.android.mail.compose.di.ComposeInjectionModule
import com.meltarix.portal.android.mail.compose.di.DaggerComposeInjectionComponent
import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent
import com.meltarix.portal.android.mail.compose.rest.ComposeServiceCommunicator
import com.meltarix.portal.android.mail.draftsync.DraftSyncModule
import com.meltarix.portal.android.mail.emig.EmigDomainsModule
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModule
import com.meltarix.portal.android.mail.tracking.TrackingModule
import io.reactivex.Observable
import io.reactivex.Single

/**
 * This Module is responsible for sending an email with attachments.
 */
class ComposeModule {

    /**
     * The activity requesting this feature should implement this plugin, in order to provide the required capabilities.
     */
    interface ComposeModulePlugin {

        /**
         * Many of the methods below take an account id, and this supplies one for callers that
         * have none of their own.
         */
        fun getDefaultAccountId(): Long

        fun getComposeAccount(accountId: Long): ComposeAccount

        /**
         * Returns an intent for the login screen.
         */
        fun createLoginScreenIntent(context: Context): Intent

        fun doOTTJump(accountId: Long, jumpUrl: String, campaign: String, activity: AppCompatActivity)

        fun isPayMailAccount(accountId: Long): Boolean

        fun isUpSellingPossible(accountId: Long): Boolean

        fun isFirstTimeRun(accountId: Long): Boolean

        fun setFirstTimeRunFalse(accountId: Long)

        fun getMailQuotaSizeInBytes(accountId: Long): Long

        fun isNewDraftSyncEnabled(): Boolean

        fun saveDraft(mailId: Long)
        fun deleteDraft(mailId: Long, trashFolderPath: String)
        fun sendMail(mailId: Long)

        @Throws(RequestException::class)
        fun getComposeNetworkCommunicator(accountId: Long): ComposeServiceCommunicator

        fun isAccountAvailable(): Boolean

        fun syncKeys(password: String, accountId: Long, requestFeedback: Boolean)

        fun setMailFlag(accountId: Long, mailId: Long, quotedMailAction: QuotedMailAction)

        fun isConnectedToInternet(): Boolean

        fun downloadBody(mailId: Long): Observable<Boolean>

        fun downloadAttachmentThumbnailUri(attachmentId: Long, accountId: Long): Observable<Uri>

        fun downloadAttachment(attachmentId: Long, accountId: Long): Single<AttachmentEntity>

        fun saveAndGetMimeMessageFile(
            accountId: Long,
            identity: ComposeIdentity,
            attachments: List<ComposeAttachmentRepresentation>,
            subject: String,
            bodyText: String,
            quotedContent: InsertableHtmlContent
        ): String

        fun startSmartDriveActivityInSelectMode(accountId: Long, activity: AppCompatActivity)

        fun showPinLockIfNeeded(activity: Activity)

        companion object {
            const val MADE_IN_GERMANY_URL = "http://www.e-mail-made-in-germany.de/"
        }
    }

    /**
     * Indicates the visual identity of the application.
     */
    enum class AccountBrand {
        GMX_NET, WEB_DE, GMX_COM, MAIL_COM, ONE_AND_ONE, UNKNOWN
    }

    companion object {

        /** Dagger component */
        internal lateinit var composeInjectionComponent: ComposeInjectionComponent
            /**
             * Only init assigns the component, so code outside this companion can read it but not
             * swap it.
             */
            private set

        /** Must be called before the compose components are used */
        @JvmStatic
        fun init(
            context: Context,
            composeModulePlugin: ComposeModulePlugin
        ) {
            // These dependencies come from components owned by other modules. Whatever those
            // getters require must already hold when init runs.
            val databaseComponent = DatabaseModule.getDatabaseComponent()
            val knownReceiversComponent = KnownReceiversModule.knownReceiversComponent
            val draftSyncComponent = DraftSyncModule.getDraftSyncComponent()
            // This assignment overwrites any earlier component, so a second init rebuilds the
            // graph with the new context and plugin.
            composeInjectionComponent =
                DaggerComposeInjectionComponent.builder()
                    .composeInjectionModule(
                        ComposeInjectionModule(
                            databaseComponent.mailIdentitiesDao,
                            databaseComponent.mailDao,
                            EmigDomainsModule.getEmigDomainsComponent().domainRepo,
                            databaseComponent.folderDao,
                            databaseComponent.accountDao,
                            databaseComponent.attachmentDao,
                            knownReceiversComponent.knownReceiversRepo,
                            TrackingModule.getTrackingComponent().tracker,
                            draftSyncComponent.draftRepo,
                            draftSyncComponent.addressParser,
                            context,
                            composeModulePlugin
                        )
                    )
                    .build()
        }

        /**
         * This is the same instance as composeInjectionComponent, exposed as ComposeComponent.
         * Reading it before init throws UninitializedPropertyAccessException.
         */
        val composeComponent: ComposeComponent
            get() = composeInjectionComponent
    }
}
