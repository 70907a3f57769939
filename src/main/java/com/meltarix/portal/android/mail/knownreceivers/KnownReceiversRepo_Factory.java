/*
 * Builds KnownReceiversRepo from a DAO provider and a merger-helper provider. get asks both
 * providers afresh and constructs a new repo on every call, so any sharing comes from wrapping
 * this factory, as the component does with DoubleCheck. newInstance skips the providers for
 * callers that already hold both objects.
 */
package com.meltarix.portal.android.mail.knownreceivers;

import com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiversDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KnownReceiversRepo_Factory implements Factory<KnownReceiversRepo> {
  private final Provider<KnownReceiversDao> knownReceiversDaoProvider;

  private final Provider<KnownReceiverMergerHelper> mergerHelperProvider;

  public KnownReceiversRepo_Factory(Provider<KnownReceiversDao> knownReceiversDaoProvider,
      Provider<KnownReceiverMergerHelper> mergerHelperProvider) {
    this.knownReceiversDaoProvider = knownReceiversDaoProvider;
    this.mergerHelperProvider = mergerHelperProvider;
  }

  @Override
  public KnownReceiversRepo get() {
    return newInstance(knownReceiversDaoProvider.get(), mergerHelperProvider.get());
  }

  public static KnownReceiversRepo_Factory create(Provider<KnownReceiversDao> knownReceiversDaoProvider,
      Provider<KnownReceiverMergerHelper> mergerHelperProvider) {
    return new KnownReceiversRepo_Factory(knownReceiversDaoProvider, mergerHelperProvider);
  }

  public static KnownReceiversRepo newInstance(KnownReceiversDao knownReceiversDao,
      KnownReceiverMergerHelper mergerHelper) {
    return new KnownReceiversRepo(knownReceiversDao, mergerHelper);
  }
}
