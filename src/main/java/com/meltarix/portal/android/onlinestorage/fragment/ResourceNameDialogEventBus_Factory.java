/*
 * Provides ResourceNameDialogEventBus instances for injection. get() and the static newInstance()
 * both construct a new bus, so no bus is shared through this factory. create() always returns one
 * factory object, held in a nested class that the JVM initializes on first access.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import dagger.internal.Factory;

/**
 * Dagger factory for ResourceNameDialogEventBus (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class ResourceNameDialogEventBus_Factory implements Factory<ResourceNameDialogEventBus> {
  @Override
  public ResourceNameDialogEventBus get() {
    return newInstance();
  }

  public static ResourceNameDialogEventBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ResourceNameDialogEventBus newInstance() {
    return new ResourceNameDialogEventBus();
  }

  private static final class InstanceHolder {
    private static final ResourceNameDialogEventBus_Factory INSTANCE = new ResourceNameDialogEventBus_Factory();
  }
}
