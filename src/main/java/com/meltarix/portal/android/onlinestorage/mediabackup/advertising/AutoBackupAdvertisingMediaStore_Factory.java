/*
 * Supplies AutoBackupAdvertisingMediaStore instances to Dagger. get() reads a Context from the
 * stored provider and builds a new object on every call. create only wraps the provider, and
 * newInstance skips providers and takes the Context directly.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.advertising;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoBackupAdvertisingMediaStore_Factory implements Factory<AutoBackupAdvertisingMediaStore> {
  private final Provider<Context> contextProvider;

  public AutoBackupAdvertisingMediaStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AutoBackupAdvertisingMediaStore get() {
    return new AutoBackupAdvertisingMediaStore(contextProvider.get());
  }

  public static AutoBackupAdvertisingMediaStore_Factory create(Provider<Context> contextProvider) {
    return new AutoBackupAdvertisingMediaStore_Factory(contextProvider);
  }

  public static AutoBackupAdvertisingMediaStore newInstance(Context context) {
    return new AutoBackupAdvertisingMediaStore(context);
  }
}
