/*
 * Builds an AccountDataCleaner by collecting fifteen dependencies from their providers and passing
 * them, with the AccountCleanupModule instance, to the module's provideAccountDataCleaner method.
 * The constructor and create only store the module and the providers, so nothing is resolved until
 * get() runs. get() takes one value from each provider and forwards them to the static
 * provideAccountDataCleaner, which calls the module and rejects a null result. No built instance
 * is kept, so each get() call resolves every provider again and calls the module method once more.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.contracts.AccountDataHolder;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.cleaning.AccountDataCleaner;
import com.meltarix.portal.cleaning.AccountDeletionHelper;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helpandfeedback.db.FeedbackDataRepository;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.NotificationChannelManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger's Factory extends Provider, so an instance can be passed wherever a
 * Provider<AccountDataCleaner> is expected; the class holds only references and never keeps a
 * built cleaner.
 */
public final class AccountCleanupModule_ProvideAccountDataCleanerFactory implements Factory<AccountDataCleaner> {
  /**
   * The module instance whose provideAccountDataCleaner method does the construction; it is passed
   * through unchanged on every get() call.
   */
  private final AccountCleanupModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Supplies a plain String that is forwarded as the uuid argument; this class does not look at
   * its format or content.
   */
  private final Provider<String> uuidProvider;

  /**
   * Supplies the whole set of AccountDataHolder instances in one get() call; the set is forwarded
   * as received, so an empty set reaches the module unchanged.
   */
  private final Provider<Set<AccountDataHolder>> accountDataHoldersProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

  private final Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

  private final Provider<MagazinePreferenceManager> magazinePreferenceManagerProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<FeedbackDataRepository> feedbackDataRepositoryProvider;

  private final Provider<NotificationManagerCompat> notificationManagerCompatProvider;

  private final Provider<NotificationChannelManager> notificationChannelManagerProvider;

  private final Provider<OAuth2LoginController> oAuth2LoginControllerProvider;

  private final Provider<AccountDeletionHelper> accountDeletionHelperProvider;

  private final Provider<KnownReceiversRepo> knownReceiversRepoProvider;

  /**
   * Stores each argument without calling any provider, so creating the factory never builds a
   * dependency; the parameter order matches the field order and the order used in get().
   */
  public AccountCleanupModule_ProvideAccountDataCleanerFactory(AccountCleanupModule module,
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider,
      Provider<String> uuidProvider, Provider<Set<AccountDataHolder>> accountDataHoldersProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider,
      Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider,
      Provider<MagazinePreferenceManager> magazinePreferenceManagerProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<FeedbackDataRepository> feedbackDataRepositoryProvider,
      Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<OAuth2LoginController> oAuth2LoginControllerProvider,
      Provider<AccountDeletionHelper> accountDeletionHelperProvider,
      Provider<KnownReceiversRepo> knownReceiversRepoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.uuidProvider = uuidProvider;
    this.accountDataHoldersProvider = accountDataHoldersProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.restNonPersistedCommandsExecutorProvider = restNonPersistedCommandsExecutorProvider;
    this.magazinePushAccountManagerProvider = magazinePushAccountManagerProvider;
    this.magazinePreferenceManagerProvider = magazinePreferenceManagerProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.feedbackDataRepositoryProvider = feedbackDataRepositoryProvider;
    this.notificationManagerCompatProvider = notificationManagerCompatProvider;
    this.notificationChannelManagerProvider = notificationChannelManagerProvider;
    this.oAuth2LoginControllerProvider = oAuth2LoginControllerProvider;
    this.accountDeletionHelperProvider = accountDeletionHelperProvider;
    this.knownReceiversRepoProvider = knownReceiversRepoProvider;
  }

  /**
   * Resolves all dependencies and builds a new cleaner through the static helper below.
   */
  @Override
  public AccountDataCleaner get() {
    // Java evaluates arguments left to right, so the providers are queried in the listed order,
    // context first and knownReceiversRepo last; if one of them throws, the later providers are
    // not queried and the module method is never called.
    return provideAccountDataCleaner(module, contextProvider.get(), preferencesProvider.get(), uuidProvider.get(), accountDataHoldersProvider.get(), payMailManagerProvider.get(), restNonPersistedCommandsExecutorProvider.get(), magazinePushAccountManagerProvider.get(), magazinePreferenceManagerProvider.get(), accountProviderClientProvider.get(), feedbackDataRepositoryProvider.get(), notificationManagerCompatProvider.get(), notificationChannelManagerProvider.get(), oAuth2LoginControllerProvider.get(), accountDeletionHelperProvider.get(), knownReceiversRepoProvider.get());
  }

  /**
   * Static equivalent of the constructor that does no checks of its own; a null provider fails
   * only later, when get() calls it.
   */
  public static AccountCleanupModule_ProvideAccountDataCleanerFactory create(
      AccountCleanupModule module, Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider, Provider<String> uuidProvider,
      Provider<Set<AccountDataHolder>> accountDataHoldersProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider,
      Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider,
      Provider<MagazinePreferenceManager> magazinePreferenceManagerProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<FeedbackDataRepository> feedbackDataRepositoryProvider,
      Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<OAuth2LoginController> oAuth2LoginControllerProvider,
      Provider<AccountDeletionHelper> accountDeletionHelperProvider,
      Provider<KnownReceiversRepo> knownReceiversRepoProvider) {
    return new AccountCleanupModule_ProvideAccountDataCleanerFactory(module, contextProvider, preferencesProvider, uuidProvider, accountDataHoldersProvider, payMailManagerProvider, restNonPersistedCommandsExecutorProvider, magazinePushAccountManagerProvider, magazinePreferenceManagerProvider, accountProviderClientProvider, feedbackDataRepositoryProvider, notificationManagerCompatProvider, notificationChannelManagerProvider, oAuth2LoginControllerProvider, accountDeletionHelperProvider, knownReceiversRepoProvider);
  }

  /**
   * Lets code that already holds the resolved values build a cleaner without a Factory object; the
   * arguments go to the module method in the same order they arrive.
   */
  public static AccountDataCleaner provideAccountDataCleaner(AccountCleanupModule instance,
      Context context, Preferences preferences, String uuid,
      Set<AccountDataHolder> accountDataHolders, PayMailManager payMailManager,
      RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor,
      MagazinePushAccountManager magazinePushAccountManager,
      MagazinePreferenceManager magazinePreferenceManager,
      AccountProviderClient accountProviderClient,
      FeedbackDataRepository feedbackDataRepository,
      NotificationManagerCompat notificationManagerCompat,
      NotificationChannelManager notificationChannelManager,
      OAuth2LoginController oAuth2LoginController,
      AccountDeletionHelper accountDeletionHelper, KnownReceiversRepo knownReceiversRepo) {
    // Dagger's Preconditions.checkNotNull throws a NullPointerException carrying this message if
    // the module method returns null, so get() never hands out a null cleaner; a non-null result
    // is returned as is.
    return Preconditions.checkNotNull(instance.provideAccountDataCleaner(context, preferences, uuid, accountDataHolders, payMailManager, restNonPersistedCommandsExecutor, magazinePushAccountManager, magazinePreferenceManager, accountProviderClient, feedbackDataRepository, notificationManagerCompat, notificationChannelManager, oAuth2LoginController, accountDeletionHelper, knownReceiversRepo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
