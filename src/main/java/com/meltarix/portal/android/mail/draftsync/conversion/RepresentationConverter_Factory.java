/*
 * Dagger factory for RepresentationConverter. create() always returns the one shared factory,
 * while get() and newInstance() build a new converter on every call, as it takes no arguments.
 */
package com.meltarix.portal.android.mail.draftsync.conversion;

import dagger.internal.Factory;

/**
 * Factory of the Kotlin-declared {@link RepresentationConverter} (Dagger's form; the processor only sees Java sources).
 */
public final class RepresentationConverter_Factory implements Factory<RepresentationConverter> {
  private static final RepresentationConverter_Factory INSTANCE = new RepresentationConverter_Factory();

  @Override
  public RepresentationConverter get() {
    return newInstance();
  }

  public static RepresentationConverter_Factory create() {
    return INSTANCE;
  }

  public static RepresentationConverter newInstance() {
    return new RepresentationConverter();
  }
}
