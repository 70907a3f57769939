/*
 * Exposes the module's getOkHttpClient as a Factory so the component can obtain an OkHttpClient
 * through a Provider. Each get asks the module again; any caching is left to the provider that
 * wraps this factory.
 */
package com.meltarix.portal.android.mail.trusteddialog.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class TrustedDialogInjectionModule_GetOkHttpClientFactory
    implements Factory<OkHttpClient> {
  private final TrustedDialogInjectionModule module;

  public TrustedDialogInjectionModule_GetOkHttpClientFactory(
      TrustedDialogInjectionModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return getOkHttpClient(module);
  }

  public static TrustedDialogInjectionModule_GetOkHttpClientFactory create(
      TrustedDialogInjectionModule module) {
    return new TrustedDialogInjectionModule_GetOkHttpClientFactory(module);
  }

  public static OkHttpClient getOkHttpClient(TrustedDialogInjectionModule instance) {
    // A null client from the module fails here with NullPointerException and this message instead
    // of reaching consumers.
    return Preconditions.checkNotNull(
            instance.getOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
