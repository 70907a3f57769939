/*
 * Implements the compose module's plugin by looking up accounts in Preferences and handing work to
 * the mail app's DAOs, command factory, persistent command queue and REST executor. Most methods
 * start from an account id or a mail id, and a mail id is resolved to its account through MailDao.
 * When the account or mail no longer exists, the fire-and-forget calls return quietly, the
 * reactive ones emit an error, and getComposeNetworkCommunicator throws. The DAOs and the REST
 * executor are dagger Lazy, so they are built only on first use. Drafts, deletion and flags go to
 * PersistentCommandEnqueuer, while sending runs through the non-persisted REST executor.
 */
package com.meltarix.portal.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.database.dao.AttachmentDao
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.entities.AttachmentEntity
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.ott.OTTJump
import com.meltarix.portal.android.lib.util.Optional
import com.meltarix.portal.android.lib.ott.OTTJumpProgressFragment
import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.android.mail.compose.data.ComposeAccount
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.QuotedMailAction
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent
import com.meltarix.portal.android.mail.compose.rest.ComposeServiceCommunicator
import com.meltarix.portal.android.mail.login.tracking.Source
import com.meltarix.portal.android.mail.login.view.LoginActivity
import com.meltarix.portal.cloud.SmartDriveActivityHelper
import com.meltarix.portal.cloud.SmartDriveCredentials
import com.meltarix.portal.commands.mail.CommandFactory
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.helper.EmailMadeInGermanyUtils
import com.meltarix.portal.helper.MessageHelper
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.service.PersistentCommandEnqueuer
import com.meltarix.portal.service.pgp.PgpIntentService
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.ui.pinlock.PinLockManager
import dagger.Lazy
import de.web.mobile.android.mail.R
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

/**
 * The mail app's side of the compose module: accounts, sending and drafts through the mail app's
 * queue, downloads through its commands, and the screens compose leaves to the app.
 */
class MailComposeModulePlugin @Inject constructor(
    private val mailDao: Lazy<MailDao>,
    private val attachmentDao: Lazy<AttachmentDao>,
    private val preferences: Preferences,
    private val commandFactory: CommandFactory,
    private val messageDispatcher: AppMessageDispatcher,
    private val commandEnqueuer: PersistentCommandEnqueuer,
    private val attachmentProviderClient: AttachmentProviderClient,
    private val payMailManager: PayMailManager,
    private val pinLockManager: PinLockManager,
    private val applicationContext: Context,
    private val restNonPersistedCommandsExecutor: Lazy<RestNonPersistedCommandsExecutor>,
    private val featureManager: FeatureManager,
    private val crashManager: CrashManager,
    private val connectivityManagerWrapper: ConnectivityManagerWrapper,
    private val mailCommunicator: MailCommunicatorProvider
) : ComposeModule.ComposeModulePlugin {

    /**
     * With no default account this returns NO_ACCOUNT (-1), so callers must treat -1 as "none"
     * rather than as a real id.
     */
    override fun getDefaultAccountId(): Long = preferences.defaultAccount?.id ?: NO_ACCOUNT

    override fun getComposeAccount(accountId: Long): ComposeAccount {
        val account = preferences.getAccount(accountId)
        // The brand flags are checked top down and the first match wins. A missing account and an
        // account with none of the flags set both give UNKNOWN.
        val brand = when {
            account == null -> ComposeModule.AccountBrand.UNKNOWN
            account.isWEBDE -> ComposeModule.AccountBrand.WEB_DE
            account.isGMXNet -> ComposeModule.AccountBrand.GMX_NET
            account.isGMXCom -> ComposeModule.AccountBrand.GMX_COM
            account.isMailcom -> ComposeModule.AccountBrand.MAIL_COM
            account.isEue -> ComposeModule.AccountBrand.ONE_AND_ONE
            else -> ComposeModule.AccountBrand.UNKNOWN
        }
        return ComposeAccount(brand)
    }

    override fun createLoginScreenIntent(context: Context): Intent =
        LoginActivity.getIntent(context, Source.ADD_ACCOUNT)

    override fun doOTTJump(accountId: Long, jumpUrl: String, campaign: String, activity: AppCompatActivity) {
        // An unknown account id ends the call, so no progress fragment is shown.
        val account = preferences.getAccount(accountId) ?: return
        val jump = OTTJump(jumpUrl, campaign, null)
        // The fragment gets the account's Android account and its OTT login URL, and it is shown
        // in the caller's fragment manager under OTT_JUMP_TAG.
        OTTJumpProgressFragment.newInstance(
            account.getAndroidAccount(activity), account.ottLoginUrl, jump,
            R.color.statusBarColor, R.string.txtLoading, R.string.txtLoading
        ).show(activity.supportFragmentManager, OTT_JUMP_TAG)
    }

    override fun isPayMailAccount(accountId: Long): Boolean = payMailManager.isPayMailAccount(accountId)

    /**
     * A missing account counts as no upselling, without asking PayMailManager.
     */
    override fun isUpSellingPossible(accountId: Long): Boolean =
        preferences.getAccount(accountId)?.let { payMailManager.isUpsellingPossible(it) } ?: false

    /**
     * The account lookup may yield null; it is passed on as it is, null included.
     */
    override fun isFirstTimeRun(accountId: Long): Boolean =
        EmailMadeInGermanyUtils.isFirstTimeRun(applicationContext, preferences.getAccount(accountId))

    override fun setFirstTimeRunFalse(accountId: Long) {
        EmailMadeInGermanyUtils.setFirstTimeRunFalse(applicationContext, preferences.getAccount(accountId))
    }

    /**
     * Yields 0 when the account, its quota or the quota's max size is absent; the elvis covers the
     * whole chain.
     */
    override fun getMailQuotaSizeInBytes(accountId: Long): Long =
        preferences.getAccount(accountId)?.mailaccountQuota?.maxMailSizeBytes ?: 0L

    override fun isNewDraftSyncEnabled(): Boolean = featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC)

    override fun saveDraft(mailId: Long) {
        // The mail row gives the account; if either the mail or its account is gone, nothing is
        // queued.
        val account = accountOfMail(mailId) ?: return
        commandEnqueuer.saveDraft(account, mailId)
    }

    override fun deleteDraft(mailId: Long, trashFolderPath: String) {
        // Only the mail's account id is needed here, so the account itself is not looked up; a
        // missing mail drops the request.
        val accountId = mailDao.get().getMail(mailId)?.accountId ?: return
        commandEnqueuer.deleteMessageById(accountId, mailId)
    }

    override fun sendMail(mailId: Long) {
        // The executor gets only the account found through the mail, not the mail id. It runs at
        // once rather than through the persistent queue.
        val account = accountOfMail(mailId) ?: return
        restNonPersistedCommandsExecutor.get().sendMessage(account)
    }

    @Throws(RequestException::class)
    override fun getComposeNetworkCommunicator(accountId: Long): ComposeServiceCommunicator {
        // Unlike the other lookups, a missing account is an error here, so the compose module
        // learns that the network call cannot start.
        val account = preferences.getAccount(accountId) ?: throw RequestException("Account $accountId is gone")
        // The communicator is chosen by the account's uuid, not by its numeric id.
        return mailCommunicator.getMailCommunicator(account.uuid).createComposeServiceNetworkCommunicator()
    }

    /**
     * True once at least one account is stored, whether or not a default is set.
     */
    override fun isAccountAvailable(): Boolean = preferences.accounts.isNotEmpty()

    override fun syncKeys(password: String, accountId: Long, requestFeedback: Boolean) {
        // Password and account id go to PgpIntentService, whose key sync runs outside this call.
        PgpIntentService.startActionSync(applicationContext, password, accountId, requestFeedback)
    }

    override fun setMailFlag(accountId: Long, mailId: Long, quotedMailAction: QuotedMailAction) {
        // REPLY and REPLY_ALL both queue "answered" on the original mail, FORWARD queues
        // "forwarded", and UNKNOWN queues nothing.
        when (quotedMailAction) {
            QuotedMailAction.REPLY, QuotedMailAction.REPLY_ALL -> commandEnqueuer.markMailAsAnswered(accountId, mailId)
            QuotedMailAction.FORWARD -> commandEnqueuer.markMailAsForwarded(accountId, mailId)
            QuotedMailAction.UNKNOWN -> Unit
        }
    }

    override fun isConnectedToInternet(): Boolean = connectivityManagerWrapper.isConnectedToInternet()

    override fun downloadBody(mailId: Long): Observable<Boolean> = commandFactory.createBodyDownloadCommand(mailId)

    override fun downloadAttachmentThumbnailUri(attachmentId: Long, accountId: Long): Observable<Uri> {
        // A missing attachment row becomes an error Observable rather than a thrown exception, so
        // the failure reaches the subscriber.
        val attachment = attachmentProviderClient.getAttachment(attachmentId)
            ?: return Observable.error(IllegalArgumentException("No attachment $attachmentId"))
        // Requests a THUMBNAIL_SIZE by THUMBNAIL_SIZE thumbnail (200 by 200). A null command is
        // reported as the account being gone.
        val download: Observable<Optional<Uri>> =
            commandFactory.createDownloadAttachmentThumbnailCommand(attachment, THUMBNAIL_SIZE, THUMBNAIL_SIZE)
                ?: return Observable.error(IllegalStateException("Account $accountId is gone"))
        // Empty Optionals are dropped, so subscribers see only real URIs; the !! relies on the
        // filter just before it.
        return download.filter { it.isPresent }.map { it.value!! }
    }

    override fun downloadAttachment(attachmentId: Long, accountId: Long): Single<AttachmentEntity> {
        val attachment = attachmentProviderClient.getAttachment(attachmentId)
            ?: return Single.error(IllegalArgumentException("No attachment $attachmentId"))
        // A null command means no download could be created, and it is reported as the account
        // being gone.
        val download = commandFactory.createDownloadAttachmentCommand(attachment)
            ?: return Single.error(IllegalStateException("Account $accountId is gone"))
        // lastOrError waits until the download completes and fails if it emitted nothing. The
        // entity is then read again from AttachmentDao, so it reflects what the download stored,
        // and a row deleted in the meantime becomes an error.
        return download.lastOrError().map {
            attachmentDao.get().getAttachment(attachmentId) ?: throw IllegalStateException("Attachment $attachmentId is gone")
        }
    }

    override fun saveAndGetMimeMessageFile(
        accountId: Long,
        identity: ComposeIdentity,
        attachments: List<ComposeAttachmentRepresentation>,
        subject: String,
        bodyText: String,
        quotedContent: InsertableHtmlContent
    ): String {
        // The message is built from the identity, its signature, the attachments and the quoted
        // content. It is written to a file keyed by the current time in milliseconds, and this
        // returns the string that saveToFile gives back.
        val message = MessageHelper.buildPGPMessage(identity, attachments, subject, bodyText, identity.signature, quotedContent)
        return MessageHelper.saveToFile(message, applicationContext, System.currentTimeMillis())
    }

    override fun startSmartDriveActivityInSelectMode(accountId: Long, activity: AppCompatActivity) {
        // A missing account ends the call silently. Otherwise the file picker gets the account's
        // uuid, its Android account and its mobile context endpoint.
        val account = preferences.getAccount(accountId) ?: return
        SmartDriveActivityHelper.startSmartDriveActivityInFileSelectMode(
            activity, SmartDriveCredentials(account.uuid, account.getAndroidAccount(activity), account.mobileContextEndpoint)
        )
    }

    override fun showPinLockIfNeeded(activity: Activity) {
        pinLockManager.showPinLockIfNeeded(activity)
    }

    /**
     * Makes two lookups, the mail row for its account id and then Preferences for the account; it
     * is null if either is missing.
     */
    private fun accountOfMail(mailId: Long): Account? =
        mailDao.get().getMail(mailId)?.accountId?.let { preferences.getAccount(it) }

    /**
     * NO_ACCOUNT is the sentinel that getDefaultAccountId returns. THUMBNAIL_SIZE is passed as
     * both width and height to the thumbnail command.
     */
    private companion object {
        const val NO_ACCOUNT = -1L
        const val OTT_JUMP_TAG = "OTTJumpProgress"
        const val THUMBNAIL_SIZE = 200
    }
}
