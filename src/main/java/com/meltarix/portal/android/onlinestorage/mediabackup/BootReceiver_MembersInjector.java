/*
 * Dagger members injector that fills BootReceiver's manager field: injectMembers takes a value
 * from the provider on each call and hands it to injectManager, which assigns the package-visible
 * field directly.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BootReceiver_MembersInjector implements MembersInjector<BootReceiver> {
  private final Provider<AutoUploadManager> managerProvider;

  public BootReceiver_MembersInjector(Provider<AutoUploadManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<BootReceiver> create(Provider<AutoUploadManager> managerProvider) {
    return new BootReceiver_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(BootReceiver instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(BootReceiver instance, AutoUploadManager manager) {
    instance.manager = manager;
  }
}
