/*
 * Builds OAuth2AuthenticatorFactory instances for Dagger from an OkHttpClient and the application
 * Context, both fetched from providers each time get() runs. The static create wraps the
 * providers, and newInstance calls the constructor with concrete values.
 */
package com.meltarix.portal.commands.login.authcodegrant;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OAuth2AuthenticatorFactory_Factory implements Factory<OAuth2AuthenticatorFactory> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Context> applicationContextProvider;

  public OAuth2AuthenticatorFactory_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> applicationContextProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public OAuth2AuthenticatorFactory get() {
    // Arguments follow the constructor's order, HTTP client first and then the context, and each
    // get() call constructs a new OAuth2AuthenticatorFactory.
    return newInstance(okHttpClientProvider.get(), applicationContextProvider.get());
  }

  public static OAuth2AuthenticatorFactory_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> applicationContextProvider) {
    return new OAuth2AuthenticatorFactory_Factory(okHttpClientProvider, applicationContextProvider);
  }

  public static OAuth2AuthenticatorFactory newInstance(OkHttpClient okHttpClient, Context applicationContext) {
    return new OAuth2AuthenticatorFactory(okHttpClient, applicationContext);
  }
}
