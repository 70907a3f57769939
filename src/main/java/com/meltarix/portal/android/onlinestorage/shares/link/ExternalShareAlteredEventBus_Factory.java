/*
 * Supplies ExternalShareAlteredEventBus for injection. create() always returns one factory, built
 * when InstanceHolder is first loaded. get() and newInstance() build a new bus on every call, so
 * this factory never shares a bus.
 */
package com.meltarix.portal.android.onlinestorage.shares.link;

import dagger.internal.Factory;

/**
 * Dagger factory for ExternalShareAlteredEventBus (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class ExternalShareAlteredEventBus_Factory implements Factory<ExternalShareAlteredEventBus> {
  @Override
  public ExternalShareAlteredEventBus get() {
    return newInstance();
  }

  public static ExternalShareAlteredEventBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExternalShareAlteredEventBus newInstance() {
    return new ExternalShareAlteredEventBus();
  }

  private static final class InstanceHolder {
    private static final ExternalShareAlteredEventBus_Factory INSTANCE = new ExternalShareAlteredEventBus_Factory();
  }
}
