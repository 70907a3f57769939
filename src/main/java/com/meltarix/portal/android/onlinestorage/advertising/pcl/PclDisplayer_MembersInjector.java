/*
 * Fills the pclProvider and hostApi fields of a PclDisplayer that already exists. injectMembers
 * takes one value from each provider and hands it to the static inject methods.
 * PclDisplayer_Factory also calls those methods right after construction. The methods write the
 * fields directly, so the fields must be visible within this package.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PclDisplayer_MembersInjector implements MembersInjector<PclDisplayer> {
  private final Provider<PCLProvider> pclProvider;

  private final Provider<HostApi> hostApiProvider;

  public PclDisplayer_MembersInjector(
      Provider<PCLProvider> pclProvider,
      Provider<HostApi> hostApiProvider) {
    this.pclProvider = pclProvider;
    this.hostApiProvider = hostApiProvider;
  }

  public static MembersInjector<PclDisplayer> create(Provider<PCLProvider> pclProvider,
      Provider<HostApi> hostApiProvider) {
    return new PclDisplayer_MembersInjector(pclProvider, hostApiProvider);
  }

  @Override
  public void injectMembers(PclDisplayer instance) {
    injectPclProvider(instance, pclProvider.get());
    injectHostApi(instance, hostApiProvider.get());
  }

  public static void injectPclProvider(PclDisplayer instance, PCLProvider pclProvider) {
    instance.pclProvider = pclProvider;
  }

  public static void injectHostApi(PclDisplayer instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }
}
