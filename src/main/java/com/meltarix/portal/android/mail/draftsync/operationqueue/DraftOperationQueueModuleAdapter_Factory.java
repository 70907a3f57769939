/*
 * Turns a DraftSyncModuleAdapter provider into DraftOperationQueueModuleAdapter objects. The
 * constructor keeps the provider, get() resolves it and wraps the result, and newInstance() wraps
 * an adapter the caller already has. create() is a static alias for the constructor.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue;

import com.meltarix.portal.android.mail.draftsync.DraftSyncModuleAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DraftOperationQueueModuleAdapter_Factory implements Factory<DraftOperationQueueModuleAdapter> {
  private final Provider<DraftSyncModuleAdapter> draftSyncModuleAdapterProvider;

  public DraftOperationQueueModuleAdapter_Factory(
      Provider<DraftSyncModuleAdapter> draftSyncModuleAdapterProvider) {
    this.draftSyncModuleAdapterProvider = draftSyncModuleAdapterProvider;
  }

  @Override
  public DraftOperationQueueModuleAdapter get() {
    // The sync adapter is resolved on every call, so separate queue adapters share one only if the
    // provider returns the same instance.
    return new DraftOperationQueueModuleAdapter(draftSyncModuleAdapterProvider.get());
  }

  public static DraftOperationQueueModuleAdapter_Factory create(
      Provider<DraftSyncModuleAdapter> draftSyncModuleAdapterProvider) {
    return new DraftOperationQueueModuleAdapter_Factory(draftSyncModuleAdapterProvider);
  }

  public static DraftOperationQueueModuleAdapter newInstance(
      DraftSyncModuleAdapter draftSyncModuleAdapter) {
    return new DraftOperationQueueModuleAdapter(draftSyncModuleAdapter);
  }
}
