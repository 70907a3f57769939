/*
 * Provides ConfirmationDialogEventBus instances for injection. get() and the static newInstance()
 * both construct a new bus, so no bus is shared through this factory. create() always returns one
 * factory object, held in a nested class that the JVM initializes on first access.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import dagger.internal.Factory;

/**
 * Dagger factory for ConfirmationDialogEventBus (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class ConfirmationDialogEventBus_Factory implements Factory<ConfirmationDialogEventBus> {
  @Override
  public ConfirmationDialogEventBus get() {
    return newInstance();
  }

  public static ConfirmationDialogEventBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConfirmationDialogEventBus newInstance() {
    return new ConfirmationDialogEventBus();
  }

  private static final class InstanceHolder {
    private static final ConfirmationDialogEventBus_Factory INSTANCE = new ConfirmationDialogEventBus_Factory();
  }
}
