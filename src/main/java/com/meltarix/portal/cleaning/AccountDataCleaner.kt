/*
 * Removes one account, found by accountUuid, along with the data the app keeps for it. clean()
 * blocks the calling thread and follows a fixed order. It marks the account as being deleted and
 * clears notifications. It then runs the pusher, news push and OAuth token removals side by side
 * and waits for all three. After that it deletes the account from preferences, removes its
 * provider, PGP, holder and cloud database data, and refreshes both widgets. If no accounts remain
 * afterwards, app-wide data is wiped too.
 */
package com.meltarix.portal.cleaning

import android.content.Context

import androidx.core.app.NotificationManagerCompat

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.contracts.AccountCleaningData
import com.meltarix.portal.android.mail.contracts.AccountDataHolder
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo
import com.meltarix.portal.commands.login.OAuth2LoginController
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor
import com.meltarix.portal.database.providers.clients.AccountProviderClient
import com.meltarix.portal.helpandfeedback.db.FeedbackDataRepository
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.notifications.NotificationChannelManager
import com.meltarix.portal.ui.appwidget.AppWidgetProvider
import com.meltarix.portal.ui.appwidget.CompactAppWidgetProvider

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.supervisorScope

import timber.log.Timber

class AccountDataCleaner(
    private val context: Context,
    private val preferences: Preferences,
    private val accountUuid: String,
    private val accountDataHolders: Set<@JvmSuppressWildcards AccountDataHolder>,
    private val payMailManager: PayMailManager,
    private val restNonPersistedCommandsExecutor: RestNonPersistedCommandsExecutor,
    private val magazinePushAccountManager: MagazinePushAccountManager,
    private val magazinePreferenceManager: MagazinePreferenceManager,
    private val accountProviderClient: AccountProviderClient,
    private val feedbackDataRepository: FeedbackDataRepository,
    private val notificationManagerCompat: NotificationManagerCompat,
    private val notificationChannelManager: NotificationChannelManager,
    private val oAuth2LoginController: OAuth2LoginController,
    private val accountDeletionHelper: AccountDeletionHelper,
    private val knownReceiversRepo: KnownReceiversRepo,
    private val backgroundDispatcher: CoroutineContext
) : CoroutineScope {

    /**
     * Parent job for this scope's coroutines; in clean() NonCancellable replaces it in the
     * context, so cancelling this job does not interrupt a cleanup already running.
     */
    private val job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext
        get() = backgroundDispatcher + job

    fun clean() = runBlocking(coroutineContext + NonCancellable) {
        // An unknown uuid ends the call after a warning, before any notification or data is
        // touched.
        val account = preferences.getAccount(accountUuid) ?: run {
            Timber.w("Account is null, can't remove anything")
            return@runBlocking
        }

        account.setInDeleteProcess(true)
        // This cancels every notification the app has shown, not only the ones for this account.
        notificationManagerCompat.cancelAll()
        notificationChannelManager.removeNotificationChannel(account.notificationChannelId)
        notificationChannelManager.removeNotificationChannelGroup(account.notificationChannelGroupId)

        // supervisorScope keeps a failure in one of the three launches from cancelling the other
        // two, and joinAll makes the local deletion below wait until all of them have finished.
        supervisorScope {
            listOf(
                launch { restNonPersistedCommandsExecutor.removePusher(account) },
                launch { removeMagazinePush(account) },
                launch { removeOAuthToken(account) }
            ).joinAll()
        }

        // The id and uuid are bundled once here and used by every later step, including each
        // AccountDataHolder.
        val accountCleaningData = AccountCleaningData(account.id, account.uuid)
        preferences.deleteAccount(account)

        accountProviderClient.removeAccount(accountCleaningData.accountId)
        accountDeletionHelper.removePgpKeysForAccount(context, accountCleaningData.accountId)
        payMailManager.invalidateAccountList()

        // additional custom clean up if available
        for (holder in accountDataHolders) {
            holder.cleanAccountData(context, accountCleaningData)
        }

        // The deletion runs as a log argument, so it happens even when info logging is off; its
        // Boolean result is only logged, and false does not stop the steps below.
        Timber.i(
            "RestFS DB deletion is success: %s",
            accountDeletionHelper.removeCloudDbForAccount(context, accountCleaningData.accountUuid)
        )

        context.sendBroadcast(AppWidgetProvider.getCompleteRefreshBroadcastIntent(context))
        context.sendBroadcast(CompactAppWidgetProvider.getCompleteRefreshBroadcastIntent(context))

        // Only when the deleted account was the last one, feedback items and known receivers are
        // cleared and each entry of the cache directory is deleted recursively; a null directory
        // or listing skips the cache step.
        if (preferences.getAccounts().isEmpty()) {
            feedbackDataRepository.deleteAllItems()
            knownReceiversRepo.deleteAllKnownReceivers()
            context.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
        }
    }

    /*
     * Only if the account is currently used for breaking news, unregister
     * the news push and reset the push account.
     */
    fun removeMagazinePush(account: Account) {
        if (isAccountUsedForNewsPush(
                magazinePushAccountManager,
                magazinePreferenceManager, account
            )
        ) {
            accountDeletionHelper.executeUnregisterNewsPushCommand(account)
            magazinePreferenceManager.isBreakingNewsNotificationEnabled = false
            magazinePreferenceManager.resetPushUserAccountId()
        }
    }

    private fun isAccountUsedForNewsPush(
        pushAccountManager: MagazinePushAccountManager,
        magazinePreferenceManager: MagazinePreferenceManager,
        account: Account
    ): Boolean {
        // True when the stored magazine push account id equals this account's id, for example a
        // stored 7 and an account.id of 7.
        return pushAccountManager.getMagazinePushAccountId(magazinePreferenceManager) == account.id
    }

    /**
     * Only OAUTH2 accounts reach deleteRefreshToken; for any other authentication method this does
     * nothing.
     */
    private fun removeOAuthToken(account: Account) {
        if (account.authenticationMethod == Account.AuthenticationMethod.OAUTH2) {
            oAuth2LoginController.deleteRefreshToken(account)
        }
    }
}
