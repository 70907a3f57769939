/*
 * Dagger factory that builds OperationEnqueuer objects from seven providers. get() asks every
 * provider for a current value and passes the values through newInstance to the constructor in a
 * fixed order. The factory keeps no OperationEnqueuer itself, so each get() returns a new instance
 * unless the code holding this factory caches it.
 */
package com.meltarix.portal.service;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.queue.MailOperationFactory;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OperationEnqueuer_Factory implements Factory<OperationEnqueuer> {
  /**
   * Each dependency is kept as a Provider and resolved only when get() is called.
   */
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<ConversionHelper> conversionHelperProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailOperationFactory> factoryProvider;

  private final Provider<OperationQueue> queueProvider;

  private final Provider<CrashManager> crashManagerProvider;

  /**
   * The constructor only stores the providers; no provider is called until get().
   */
  public OperationEnqueuer_Factory(Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<ConversionHelper> conversionHelperProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailOperationFactory> factoryProvider, Provider<OperationQueue> queueProvider,
      Provider<CrashManager> crashManagerProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.conversionHelperProvider = conversionHelperProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.factoryProvider = factoryProvider;
    this.queueProvider = queueProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  @Override
  public OperationEnqueuer get() {
    // Every call resolves all seven providers again. Providers for unscoped bindings may return
    // new objects each time.
    return newInstance(mailProviderClientProvider.get(), preferencesProvider.get(), conversionHelperProvider.get(), folderProviderClientProvider.get(), factoryProvider.get(), queueProvider.get(), crashManagerProvider.get());
  }

  /**
   * Static factory that does the same as the constructor, with the parameters in the same order.
   */
  public static OperationEnqueuer_Factory create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<ConversionHelper> conversionHelperProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailOperationFactory> factoryProvider, Provider<OperationQueue> queueProvider,
      Provider<CrashManager> crashManagerProvider) {
    return new OperationEnqueuer_Factory(mailProviderClientProvider, preferencesProvider, conversionHelperProvider, folderProviderClientProvider, factoryProvider, queueProvider, crashManagerProvider);
  }

  /**
   * Builds an instance from values that are already resolved, without any provider.
   */
  public static OperationEnqueuer newInstance(MailProviderClient mailProviderClient,
      Preferences preferences, ConversionHelper conversionHelper,
      FolderProviderClient folderProviderClient, MailOperationFactory factory,
      OperationQueue queue, CrashManager crashManager) {
    // Arguments are passed in the order the OperationEnqueuer constructor declares. Since all
    // seven types differ, a swap would not compile.
    return new OperationEnqueuer(mailProviderClient, preferences, conversionHelper, folderProviderClient, factory, queue, crashManager);
  }
}
