/*
 * Builds TrustedDialogCocosRequestExecutor objects for Dagger from three Providers, for Context,
 * TrustedDialogModuleAdapter and OkHttpClient, which are stored at construction. Each get() call
 * resolves all three and passes them in that order to the constructor, so every call makes a new
 * executor. create() wraps given providers in a factory, while newInstance() skips the providers
 * and takes values that are already resolved.
 */
package com.meltarix.portal.android.mail.trusteddialog;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class TrustedDialogCocosRequestExecutor_Factory implements Factory<TrustedDialogCocosRequestExecutor> {
  private final Provider<Context> contextProvider;

  private final Provider<TrustedDialogModuleAdapter> trustedDialogModuleAdapterProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public TrustedDialogCocosRequestExecutor_Factory(Provider<Context> contextProvider,
      Provider<TrustedDialogModuleAdapter> trustedDialogModuleAdapterProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.trustedDialogModuleAdapterProvider = trustedDialogModuleAdapterProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public TrustedDialogCocosRequestExecutor get() {
    // Providers are resolved only here, not in the factory constructor, so the dependencies are
    // looked up each time an executor is requested.
    return new TrustedDialogCocosRequestExecutor(contextProvider.get(), trustedDialogModuleAdapterProvider.get(), okHttpClientProvider.get());
  }

  public static TrustedDialogCocosRequestExecutor_Factory create(
      Provider<Context> contextProvider,
      Provider<TrustedDialogModuleAdapter> trustedDialogModuleAdapterProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new TrustedDialogCocosRequestExecutor_Factory(contextProvider, trustedDialogModuleAdapterProvider, okHttpClientProvider);
  }

  public static TrustedDialogCocosRequestExecutor newInstance(Context context,
      TrustedDialogModuleAdapter trustedDialogModuleAdapter, OkHttpClient okHttpClient) {
    return new TrustedDialogCocosRequestExecutor(context, trustedDialogModuleAdapter, okHttpClient);
  }
}
