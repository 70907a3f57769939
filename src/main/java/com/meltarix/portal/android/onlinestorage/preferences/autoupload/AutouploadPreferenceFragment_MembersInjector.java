/*
 * Sets the three injected fields of AutouploadPreferenceFragment from javax.inject Providers. The
 * constructor only stores one Provider per field. injectMembers asks each Provider for an
 * instance, in field order, and writes it into the fragment, while the static inject methods each
 * set a single field. Writing the fields directly works because they are package-private and this
 * class is in the same package.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutouploadPreferenceFragment_MembersInjector implements MembersInjector<AutouploadPreferenceFragment> {
  private final Provider<PresenterProvider> presenterProvider;

  private final Provider<CloudSnackbar> cloudSnackbarProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public AutouploadPreferenceFragment_MembersInjector(
      Provider<PresenterProvider> presenterProvider,
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.presenterProvider = presenterProvider;
    this.cloudSnackbarProvider = cloudSnackbarProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  /**
   * Factory with the same effect as calling the constructor.
   */
  public static MembersInjector<AutouploadPreferenceFragment> create(
      Provider<PresenterProvider> presenterProvider,
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new AutouploadPreferenceFragment_MembersInjector(presenterProvider, cloudSnackbarProvider, onlineStorageAccountManagerProvider);
  }

  /**
   * get() is called on every injection, so whether two fragments share an instance depends on how
   * each Provider is bound.
   */
  @Override
  public void injectMembers(AutouploadPreferenceFragment instance) {
    injectPresenterProvider(instance, presenterProvider.get());
    injectCloudSnackbar(instance, cloudSnackbarProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
  }

  /**
   * These setters can be used alone to set one dependency without touching the others.
   */
  public static void injectPresenterProvider(AutouploadPreferenceFragment instance,
      PresenterProvider presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }

  public static void injectCloudSnackbar(AutouploadPreferenceFragment instance,
      CloudSnackbar cloudSnackbar) {
    instance.cloudSnackbar = cloudSnackbar;
  }

  public static void injectOnlineStorageAccountManager(AutouploadPreferenceFragment instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }
}
