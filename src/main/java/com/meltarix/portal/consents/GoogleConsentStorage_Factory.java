/*
 * Dagger factory for GoogleConsentStorage that builds a new instance from a Context, either taken
 * from the provider on each get() call or passed straight to newInstance.
 */
package com.meltarix.portal.consents;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleConsentStorage_Factory implements Factory<GoogleConsentStorage> {
  private final Provider<Context> contextProvider;

  public GoogleConsentStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleConsentStorage get() {
    // A new object is returned on every call.
    return new GoogleConsentStorage(contextProvider.get());
  }

  public static GoogleConsentStorage_Factory create(Provider<Context> contextProvider) {
    return new GoogleConsentStorage_Factory(contextProvider);
  }

  public static GoogleConsentStorage newInstance(Context context) {
    return new GoogleConsentStorage(context);
  }
}
