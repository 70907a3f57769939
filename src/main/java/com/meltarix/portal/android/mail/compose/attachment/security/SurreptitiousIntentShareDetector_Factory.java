/*
 * Supplies SurreptitiousIntentShareDetector instances, which take no constructor arguments. All
 * callers of `create()` share a single factory object, but each `get()` or `newInstance()` builds
 * a separate detector.
 */
package com.meltarix.portal.android.mail.compose.attachment.security;

import dagger.internal.Factory;

/**
 * Dagger factory for SurreptitiousIntentShareDetector (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class SurreptitiousIntentShareDetector_Factory implements Factory<SurreptitiousIntentShareDetector> {
  @Override
  public SurreptitiousIntentShareDetector get() {
    // Delegates to `newInstance`, so both routes build detectors the same way.
    return newInstance();
  }

  public static SurreptitiousIntentShareDetector_Factory create() {
    // Always the same factory instance.
    return InstanceHolder.INSTANCE;
  }

  public static SurreptitiousIntentShareDetector newInstance() {
    return new SurreptitiousIntentShareDetector();
  }

  private static final class InstanceHolder {
    /**
     * Loading the holder class is what creates this factory, so it exists only once `create()` is
     * first called.
     */
    private static final SurreptitiousIntentShareDetector_Factory INSTANCE = new SurreptitiousIntentShareDetector_Factory();
  }
}
