/*
 * Builds DraftOperationFactory objects that take the draft repository as a Dagger Lazy instead of
 * a resolved object.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue;

import com.meltarix.portal.android.mail.draftsync.DraftRepo;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DraftOperationFactory_Factory implements Factory<DraftOperationFactory> {
  private final Provider<DraftRepo> draftRepoProvider;

  public DraftOperationFactory_Factory(Provider<DraftRepo> draftRepoProvider) {
    this.draftRepoProvider = draftRepoProvider;
  }

  @Override
  public DraftOperationFactory get() {
    // DoubleCheck.lazy fetches the repository on the first Lazy.get() and caches it for later
    // calls. Building the operation factory here therefore does not touch the repository provider
    // at all.
    return new DraftOperationFactory(DoubleCheck.lazy(draftRepoProvider));
  }

  public static DraftOperationFactory_Factory create(Provider<DraftRepo> draftRepoProvider) {
    return new DraftOperationFactory_Factory(draftRepoProvider);
  }

  public static DraftOperationFactory newInstance(Lazy<DraftRepo> draftRepo) {
    return new DraftOperationFactory(draftRepo);
  }
}
