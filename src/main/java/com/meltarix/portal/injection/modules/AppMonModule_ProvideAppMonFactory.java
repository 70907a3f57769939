/*
 * Creates an AppMon from a Context and an OkHttpClient by delegating to the AppMonModule. Both
 * inputs come from providers and are resolved when get() runs, the Context first and the client
 * second, so a failure in the Context provider stops the client from being requested.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.android.lib.appmon.AppMon;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppMonModule_ProvideAppMonFactory implements Factory<AppMon> {
  private final AppMonModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppMonModule_ProvideAppMonFactory(AppMonModule module, Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public AppMon get() {
    return provideAppMon(module, contextProvider.get(), okHttpClientProvider.get());
  }

  public static AppMonModule_ProvideAppMonFactory create(AppMonModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new AppMonModule_ProvideAppMonFactory(module, contextProvider, okHttpClientProvider);
  }

  public static AppMon provideAppMon(AppMonModule instance, Context context,
      OkHttpClient okHttpClient) {
    // Neither input is null-checked here; only the AppMon the module returns must be non-null, or
    // a NullPointerException with this message is thrown.
    return Preconditions.checkNotNull(instance.provideAppMon(context, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
