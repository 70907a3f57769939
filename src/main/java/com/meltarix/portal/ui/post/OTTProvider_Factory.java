/*
 * Supplies OTTProvider objects to Dagger, taking the Application from a stored provider on each
 * request; newInstance skips the provider and takes the Application directly.
 */
package com.meltarix.portal.ui.post;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OTTProvider_Factory implements Factory<OTTProvider> {
  private final Provider<Application> applicationProvider;

  public OTTProvider_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OTTProvider get() {
    // Each call builds a new OTTProvider rather than reusing one.
    return new OTTProvider(applicationProvider.get());
  }

  public static OTTProvider_Factory create(Provider<Application> applicationProvider) {
    return new OTTProvider_Factory(applicationProvider);
  }

  public static OTTProvider newInstance(Application application) {
    return new OTTProvider(application);
  }
}
