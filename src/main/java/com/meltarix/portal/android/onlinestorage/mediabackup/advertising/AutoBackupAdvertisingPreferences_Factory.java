/*
 * Supplies AutoBackupAdvertisingPreferences instances to Dagger. get() pulls a Context from the
 * stored provider and builds a new object on each call, and newInstance does the same from a
 * Context passed in directly. The class sits in the same package because that constructor is
 * package-private.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.advertising;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoBackupAdvertisingPreferences_Factory implements Factory<AutoBackupAdvertisingPreferences> {
  private final Provider<Context> contextProvider;

  public AutoBackupAdvertisingPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AutoBackupAdvertisingPreferences get() {
    return new AutoBackupAdvertisingPreferences(contextProvider.get());
  }

  public static AutoBackupAdvertisingPreferences_Factory create(Provider<Context> contextProvider) {
    return new AutoBackupAdvertisingPreferences_Factory(contextProvider);
  }

  public static AutoBackupAdvertisingPreferences newInstance(Context context) {
    return new AutoBackupAdvertisingPreferences(context);
  }
}
