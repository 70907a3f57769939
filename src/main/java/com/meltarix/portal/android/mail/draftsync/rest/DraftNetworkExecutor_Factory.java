/*
 * Supplies DraftNetworkExecutor objects built from the draft sync module adapter and the draft
 * sync preference. Both come from providers held in final fields. get() resolves the adapter
 * first, then the preference, and passes them to the constructor, while newInstance() is the path
 * that skips providers.
 */
package com.meltarix.portal.android.mail.draftsync.rest;

import com.meltarix.portal.android.mail.draftsync.DraftSyncModuleAdapter;
import com.meltarix.portal.android.mail.draftsync.helper.DraftSyncPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DraftNetworkExecutor_Factory implements Factory<DraftNetworkExecutor> {
  private final Provider<DraftSyncModuleAdapter> draftSyncModuleAdapterProvider;

  private final Provider<DraftSyncPreference> draftSyncPreferenceProvider;

  public DraftNetworkExecutor_Factory(
      Provider<DraftSyncModuleAdapter> draftSyncModuleAdapterProvider,
      Provider<DraftSyncPreference> draftSyncPreferenceProvider) {
    this.draftSyncModuleAdapterProvider = draftSyncModuleAdapterProvider;
    this.draftSyncPreferenceProvider = draftSyncPreferenceProvider;
  }

  @Override
  public DraftNetworkExecutor get() {
    // Resolution happens per call, so a failure inside either provider surfaces here when an
    // executor is requested, not when the factory is built.
    return new DraftNetworkExecutor(draftSyncModuleAdapterProvider.get(), draftSyncPreferenceProvider.get());
  }

  public static DraftNetworkExecutor_Factory create(
      Provider<DraftSyncModuleAdapter> draftSyncModuleAdapterProvider,
      Provider<DraftSyncPreference> draftSyncPreferenceProvider) {
    return new DraftNetworkExecutor_Factory(draftSyncModuleAdapterProvider, draftSyncPreferenceProvider);
  }

  public static DraftNetworkExecutor newInstance(DraftSyncModuleAdapter draftSyncModuleAdapter,
      DraftSyncPreference draftSyncPreference) {
    return new DraftNetworkExecutor(draftSyncModuleAdapter, draftSyncPreference);
  }
}
