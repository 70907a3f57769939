/*
 * Supplies AccountSettingsViewModelFactory instances through Dagger's Factory interface. The
 * providers for the request manager and the connectivity wrapper are held unchanged. Each get()
 * reads both and hands them to newInstance, so every call yields a new object. Callers that
 * already hold the two values can use newInstance and skip the providers.
 */
package com.meltarix.portal.ui.preferences.viewmodel;

import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.ui.post.PostAviseRequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountSettingsViewModelFactory_Factory implements Factory<AccountSettingsViewModelFactory> {
  private final Provider<PostAviseRequestManager> postAviseRequestManagerProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerProvider;

  public AccountSettingsViewModelFactory_Factory(
      Provider<PostAviseRequestManager> postAviseRequestManagerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerProvider) {
    this.postAviseRequestManagerProvider = postAviseRequestManagerProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  /**
   * The request manager provider is read before the connectivity provider, in the constructor's
   * parameter order. If either provider throws, no object is built.
   */
  @Override
  public AccountSettingsViewModelFactory get() {
    return newInstance(postAviseRequestManagerProvider.get(), connectivityManagerProvider.get());
  }

  public static AccountSettingsViewModelFactory_Factory create(
      Provider<PostAviseRequestManager> postAviseRequestManagerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerProvider) {
    return new AccountSettingsViewModelFactory_Factory(postAviseRequestManagerProvider, connectivityManagerProvider);
  }

  public static AccountSettingsViewModelFactory newInstance(
      PostAviseRequestManager postAviseRequestManager, ConnectivityManagerWrapper connectivityManager) {
    return new AccountSettingsViewModelFactory(postAviseRequestManager, connectivityManager);
  }
}
