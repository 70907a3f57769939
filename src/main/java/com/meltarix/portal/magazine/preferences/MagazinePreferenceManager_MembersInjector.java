/*
 * Sets the hostApi field of MagazinePreferenceManager from a Provider. injectMembers calls
 * hostApiProvider.get() once per instance and hands the result to injectHostApi, which assigns the
 * package-visible field directly.
 */
package com.meltarix.portal.magazine.preferences;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MagazinePreferenceManager_MembersInjector implements MembersInjector<MagazinePreferenceManager> {
  private final Provider<HostApi> hostApiProvider;

  public MagazinePreferenceManager_MembersInjector(Provider<HostApi> hostApiProvider) {
    this.hostApiProvider = hostApiProvider;
  }

  public static MembersInjector<MagazinePreferenceManager> create(Provider<HostApi> hostApiProvider) {
    return new MagazinePreferenceManager_MembersInjector(hostApiProvider);
  }

  @Override
  public void injectMembers(MagazinePreferenceManager instance) {
    // A new get() on each call, so whether instances share one HostApi depends on the provider's
    // binding.
    injectHostApi(instance, hostApiProvider.get());
  }

  @InjectedFieldSignature("com.meltarix.portal.magazine.preferences.MagazinePreferenceManager.hostApi")
  public static void injectHostApi(MagazinePreferenceManager instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }
}
