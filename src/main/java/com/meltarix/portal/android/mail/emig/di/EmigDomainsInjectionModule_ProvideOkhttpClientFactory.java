/*
 * Wraps the module's provideOkhttpClient() as a Factory<OkHttpClient>. get() forwards to the
 * static method, which calls the module each time and returns whatever client the module gives.
 * The component wraps this factory in SingleCheck so the client is reused.
 */
package com.meltarix.portal.android.mail.emig.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class EmigDomainsInjectionModule_ProvideOkhttpClientFactory implements Factory<OkHttpClient> {
  private final EmigDomainsInjectionModule module;

  public EmigDomainsInjectionModule_ProvideOkhttpClientFactory(EmigDomainsInjectionModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkhttpClient(module);
  }

  public static EmigDomainsInjectionModule_ProvideOkhttpClientFactory create(
      EmigDomainsInjectionModule module) {
    return new EmigDomainsInjectionModule_ProvideOkhttpClientFactory(module);
  }

  public static OkHttpClient provideOkhttpClient(EmigDomainsInjectionModule instance) {
    // A null client from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideOkhttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
