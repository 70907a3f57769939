/*
 * Builds a DraftAccountCleaner from a DraftDao provider. The constructor only stores the provider,
 * and get() resolves the DAO at call time rather than when the factory is built.
 */
package com.meltarix.portal.android.mail.draftsync.helper;

import com.meltarix.portal.android.mail.draftsync.dao.DraftDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DraftAccountCleaner_Factory implements Factory<DraftAccountCleaner> {
  private final Provider<DraftDao> draftDaoProvider;

  public DraftAccountCleaner_Factory(Provider<DraftDao> draftDaoProvider) {
    this.draftDaoProvider = draftDaoProvider;
  }

  @Override
  public DraftAccountCleaner get() {
    // Returns a new cleaner on each call, around whatever DAO the provider yields.
    return new DraftAccountCleaner(draftDaoProvider.get());
  }

  public static DraftAccountCleaner_Factory create(Provider<DraftDao> draftDaoProvider) {
    return new DraftAccountCleaner_Factory(draftDaoProvider);
  }

  public static DraftAccountCleaner newInstance(DraftDao draftDao) {
    return new DraftAccountCleaner(draftDao);
  }
}
