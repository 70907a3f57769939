/*
 * Builds the per-account Dagger bindings used to wipe one account's data. The module instance
 * carries the account UUID and exposes it as a plain String. It feeds that UUID, with the other
 * collaborators, into AccountDataCleaner. The @IntoSet providers collect AccountDataHolder
 * instances into the set the cleaner receives. That set mixes objects created here with cleaners
 * taken from the draft-sync and track-and-trace components.
 */
package com.meltarix.portal.injection.modules

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.contracts.AccountDataHolder
import com.meltarix.portal.android.mail.draftsync.DraftSyncModule
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceModule
import com.meltarix.portal.cleaning.AccountDataCleaner
import com.meltarix.portal.cleaning.AccountDeletionHelper
import com.meltarix.portal.commands.login.OAuth2LoginController
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor
import com.meltarix.portal.core.restmail.RESTPushRegistrar
import com.meltarix.portal.database.providers.clients.AccountProviderClient
import com.meltarix.portal.helpandfeedback.db.FeedbackDataRepository
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager
import com.meltarix.portal.manager.MobsiManager
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.notifications.NotificationChannelManager
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import kotlinx.coroutines.Dispatchers

@Module
internal class AccountCleanupModule(private val accountUuid: String) {

    /**
     * Because the binding is an unqualified String, every String parameter in a graph using this
     * module, such as uuid below, receives this account UUID.
     */
    @Provides
    fun provideAccountUuid(): String {
        return accountUuid
    }

    @Provides
    fun provideAccountDataCleaner(
        context: Context,
        preferences: Preferences,
        uuid: String,
        accountDataHolders: Set<@JvmSuppressWildcards AccountDataHolder>,
        payMailManager: PayMailManager,
        restNonPersistedCommandsExecutor: RestNonPersistedCommandsExecutor,
        magazinePushAccountManager: MagazinePushAccountManager,
        magazinePreferenceManager: MagazinePreferenceManager,
        accountProviderClient: AccountProviderClient,
        feedbackDataRepository: FeedbackDataRepository,
        notificationManagerCompat: NotificationManagerCompat,
        notificationChannelManager: NotificationChannelManager,
        oAuth2LoginController: OAuth2LoginController,
        accountDeletionHelper: AccountDeletionHelper,
        knownReceiversRepo: KnownReceiversRepo
    ): AccountDataCleaner {
        // Arguments are positional and must follow AccountDataCleaner's constructor order;
        // Dispatchers.IO is supplied here rather than injected.
        return AccountDataCleaner(
            context, preferences, uuid, accountDataHolders, payMailManager,
            restNonPersistedCommandsExecutor, magazinePushAccountManager, magazinePreferenceManager,
            accountProviderClient, feedbackDataRepository, notificationManagerCompat, notificationChannelManager,
            oAuth2LoginController, accountDeletionHelper, knownReceiversRepo, Dispatchers.IO
        )
    }

    /**
     * No scope is declared, so each injection gets a fresh AccountDeletionHelper; the magazine
     * preference manager below is built the same way.
     */
    @Provides
    fun provideAccountDeletionHelper(): AccountDeletionHelper {
        return AccountDeletionHelper()
    }

    @Provides
    fun provideNotificationManager(context: Context): NotificationManagerCompat {
        return NotificationManagerCompat.from(context)
    }

    @Provides
    fun provideMagazinePreferenceManager(): MagazinePreferenceManager {
        return MagazinePreferenceManager()
    }

    // sets
    @Provides
    @IntoSet
    fun provideMobsiManager(uuid: String): AccountDataHolder {
        // MobsiManager is the only holder here built with the account UUID; the REST push
        // registrar is created without it.
        return MobsiManager(uuid)
    }

    @Provides
    @IntoSet
    fun provideRestPushRegistrar(): AccountDataHolder {
        return RESTPushRegistrar()
    }

    @Provides
    @IntoSet
    fun provideTrackAndTraceDbCleaner(): AccountDataHolder {
        // The track-and-trace and draft cleaners come from those features' own components, not
        // from this module's graph.
        return TrackAndTraceModule.getTrackAndTraceComponent().trackAndTraceAccountCleaner
    }

    @Provides
    @IntoSet
    fun provideDraftsDbCleaner(): AccountDataHolder {
        return DraftSyncModule.getDraftSyncComponent().draftAccountCleaner
    }
}
