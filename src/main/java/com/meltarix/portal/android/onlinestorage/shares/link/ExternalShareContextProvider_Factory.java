/*
 * Supplies ExternalShareContextProvider for injection. create() always returns one factory, built
 * when InstanceHolder is first loaded. get() and newInstance() build a new provider on every call,
 * so this factory never shares one instance.
 */
package com.meltarix.portal.android.onlinestorage.shares.link;

import dagger.internal.Factory;

/**
 * Dagger factory for ExternalShareContextProvider (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class ExternalShareContextProvider_Factory implements Factory<ExternalShareContextProvider> {
  @Override
  public ExternalShareContextProvider get() {
    return newInstance();
  }

  public static ExternalShareContextProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExternalShareContextProvider newInstance() {
    return new ExternalShareContextProvider();
  }

  private static final class InstanceHolder {
    private static final ExternalShareContextProvider_Factory INSTANCE = new ExternalShareContextProvider_Factory();
  }
}
