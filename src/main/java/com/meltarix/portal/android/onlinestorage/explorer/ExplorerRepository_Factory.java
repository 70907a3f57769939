/*
 * Supplies ExplorerRepository objects. On each get, it resolves an account manager, a resource
 * helper and a content-observer-to-Rx converter from its stored providers. It passes them through
 * newInstance to the repository constructor, which builds a new repository each time. newInstance
 * is also usable on its own when the three dependencies are already at hand.
 */
package com.meltarix.portal.android.onlinestorage.explorer;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExplorerRepository_Factory implements Factory<ExplorerRepository> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<ResourceHelper> resourceHelperProvider;

  private final Provider<ContentObserverToRxJavaConverter> contentObserverToRxJavaConverterProvider;

  public ExplorerRepository_Factory(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<ContentObserverToRxJavaConverter> contentObserverToRxJavaConverterProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.resourceHelperProvider = resourceHelperProvider;
    this.contentObserverToRxJavaConverterProvider = contentObserverToRxJavaConverterProvider;
  }

  @Override
  public ExplorerRepository get() {
    // The providers are asked in argument order, left to right, on every call. Nothing is cached
    // here, so any sharing of instances depends on the providers themselves.
    return newInstance(accountManagerProvider.get(), resourceHelperProvider.get(), contentObserverToRxJavaConverterProvider.get());
  }

  public static ExplorerRepository_Factory create(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<ContentObserverToRxJavaConverter> contentObserverToRxJavaConverterProvider) {
    return new ExplorerRepository_Factory(accountManagerProvider, resourceHelperProvider, contentObserverToRxJavaConverterProvider);
  }

  /**
   * newInstance bypasses the providers. Its parameter order must match the ExplorerRepository
   * constructor.
   */
  public static ExplorerRepository newInstance(OnlineStorageAccountManager accountManager,
      ResourceHelper resourceHelper, ContentObserverToRxJavaConverter contentObserverToRxJavaConverter) {
    return new ExplorerRepository(accountManager, resourceHelper, contentObserverToRxJavaConverter);
  }
}
