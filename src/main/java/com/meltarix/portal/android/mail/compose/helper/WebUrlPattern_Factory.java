/*
 * Builds the dependency-free WebUrlPattern: create() returns one shared factory from a lazily
 * loaded holder class, and get() and newInstance() each make a new wrapper.
 */
package com.meltarix.portal.android.mail.compose.helper;

import dagger.internal.Factory;

/**
 * Dagger factory for WebUrlPattern (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class WebUrlPattern_Factory implements Factory<WebUrlPattern> {
  @Override
  public WebUrlPattern get() {
    return newInstance();
  }

  public static WebUrlPattern_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WebUrlPattern newInstance() {
    return new WebUrlPattern();
  }

  private static final class InstanceHolder {
    private static final WebUrlPattern_Factory INSTANCE = new WebUrlPattern_Factory();
  }
}
