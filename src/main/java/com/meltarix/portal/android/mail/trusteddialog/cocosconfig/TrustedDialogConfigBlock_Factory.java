/*
 * Makes TrustedDialogConfigBlock objects for Dagger from a stored Provider of TrustedDialogDao;
 * get() resolves that provider and passes the DAO to a new TrustedDialogConfigBlock on every call,
 * and newInstance() does the same with a DAO given directly.
 */
package com.meltarix.portal.android.mail.trusteddialog.cocosconfig;

import com.meltarix.portal.android.mail.trusteddialog.database.dao.TrustedDialogDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrustedDialogConfigBlock_Factory implements Factory<TrustedDialogConfigBlock> {
  private final Provider<TrustedDialogDao> trustedDialogDaoProvider;

  public TrustedDialogConfigBlock_Factory(Provider<TrustedDialogDao> trustedDialogDaoProvider) {
    this.trustedDialogDaoProvider = trustedDialogDaoProvider;
  }

  @Override
  public TrustedDialogConfigBlock get() {
    // The DAO is looked up on each call rather than held by the factory.
    return new TrustedDialogConfigBlock(trustedDialogDaoProvider.get());
  }

  public static TrustedDialogConfigBlock_Factory create(
      Provider<TrustedDialogDao> trustedDialogDaoProvider) {
    return new TrustedDialogConfigBlock_Factory(trustedDialogDaoProvider);
  }

  public static TrustedDialogConfigBlock newInstance(TrustedDialogDao trustedDialogDao) {
    return new TrustedDialogConfigBlock(trustedDialogDao);
  }
}
