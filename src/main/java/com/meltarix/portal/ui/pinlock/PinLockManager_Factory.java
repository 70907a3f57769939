/*
 * Supplies PinLockManager objects: get() builds a new manager from the Context provider on every
 * call, and newInstance builds one from a given Context without a provider.
 */
package com.meltarix.portal.ui.pinlock;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinLockManager_Factory implements Factory<PinLockManager> {
  private final Provider<Context> contextProvider;

  public PinLockManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PinLockManager get() {
    return new PinLockManager(contextProvider.get());
  }

  public static PinLockManager_Factory create(Provider<Context> contextProvider) {
    return new PinLockManager_Factory(contextProvider);
  }

  public static PinLockManager newInstance(Context context) {
    return new PinLockManager(context);
  }
}
