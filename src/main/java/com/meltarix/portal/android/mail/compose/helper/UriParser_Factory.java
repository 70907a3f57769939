/*
 * Builds the dependency-free UriParser: create() returns the single factory from a lazily loaded
 * holder, and get() and newInstance() make new parsers.
 */
package com.meltarix.portal.android.mail.compose.helper;

import dagger.internal.Factory;

/**
 * Dagger factory for UriParser (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class UriParser_Factory implements Factory<UriParser> {
  @Override
  public UriParser get() {
    return newInstance();
  }

  public static UriParser_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UriParser newInstance() {
    return new UriParser();
  }

  private static final class InstanceHolder {
    private static final UriParser_Factory INSTANCE = new UriParser_Factory();
  }
}
