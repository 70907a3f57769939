/*
 * Builds ResourceRepository objects from an OnlineStorageAccountManager, a Context and a
 * ResourceHelper, each drawn from its own Provider. get reads all three providers and passes the
 * values to newInstance, which calls the constructor. create is the static way to build the
 * factory from the three providers.
 */
package com.meltarix.portal.android.onlinestorage.restfsrepository;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourceRepository_Factory implements Factory<ResourceRepository> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ResourceHelper> resourceHelperProvider;

  public ResourceRepository_Factory(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Context> contextProvider, Provider<ResourceHelper> resourceHelperProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.contextProvider = contextProvider;
    this.resourceHelperProvider = resourceHelperProvider;
  }

  @Override
  public ResourceRepository get() {
    // A new ResourceRepository is returned on each call because this factory keeps no cached
    // instance, so any single-instance behaviour has to come from scoping around it.
    return newInstance(onlineStorageAccountManagerProvider.get(), contextProvider.get(), resourceHelperProvider.get());
  }

  public static ResourceRepository_Factory create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Context> contextProvider, Provider<ResourceHelper> resourceHelperProvider) {
    return new ResourceRepository_Factory(onlineStorageAccountManagerProvider, contextProvider, resourceHelperProvider);
  }

  /**
   * The call is positional, so the argument order here must stay in step with the
   * ResourceRepository constructor: account manager, then context, then resource helper.
   */
  public static ResourceRepository newInstance(
      OnlineStorageAccountManager onlineStorageAccountManager, Context context,
      ResourceHelper resourceHelper) {
    return new ResourceRepository(onlineStorageAccountManager, context, resourceHelper);
  }
}
