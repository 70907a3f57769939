/*
 * Supplies PclDisplayer instances for Dagger by building the object and then injecting its fields.
 * get() creates it with the no-argument constructor, then sets pclProvider and hostApi through the
 * static methods of PclDisplayer_MembersInjector, taking each value from its provider.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PclDisplayer_Factory implements Factory<PclDisplayer> {
  private final Provider<PCLProvider> pclProvider;

  private final Provider<HostApi> hostApiProvider;

  public PclDisplayer_Factory(Provider<PCLProvider> pclProvider, Provider<HostApi> hostApiProvider) {
    this.pclProvider = pclProvider;
    this.hostApiProvider = hostApiProvider;
  }

  @Override
  public PclDisplayer get() {
    // The fields are filled only after construction, so the PclDisplayer constructor cannot use
    // pclProvider or hostApi.
    PclDisplayer instance = newInstance();
    PclDisplayer_MembersInjector.injectPclProvider(instance, pclProvider.get());
    PclDisplayer_MembersInjector.injectHostApi(instance, hostApiProvider.get());
    return instance;
  }

  public static PclDisplayer_Factory create(Provider<PCLProvider> pclProvider,
      Provider<HostApi> hostApiProvider) {
    return new PclDisplayer_Factory(pclProvider, hostApiProvider);
  }

  public static PclDisplayer newInstance() {
    return new PclDisplayer();
  }
}
