/*
 * Builds PinLockLifecycleObserver objects from a PinLockManager provider. get() asks the provider
 * for a manager on each call and wraps it in a new observer, while newInstance takes a manager
 * directly and skips the provider.
 */
package com.meltarix.portal.ui.pinlock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinLockLifecycleObserver_Factory implements Factory<PinLockLifecycleObserver> {
  private final Provider<PinLockManager> pinLockManagerProvider;

  public PinLockLifecycleObserver_Factory(Provider<PinLockManager> pinLockManagerProvider) {
    this.pinLockManagerProvider = pinLockManagerProvider;
  }

  @Override
  public PinLockLifecycleObserver get() {
    // Each call produces a new observer.
    return new PinLockLifecycleObserver(pinLockManagerProvider.get());
  }

  public static PinLockLifecycleObserver_Factory create(
      Provider<PinLockManager> pinLockManagerProvider) {
    return new PinLockLifecycleObserver_Factory(pinLockManagerProvider);
  }

  public static PinLockLifecycleObserver newInstance(PinLockManager pinLockManager) {
    return new PinLockLifecycleObserver(pinLockManager);
  }
}
