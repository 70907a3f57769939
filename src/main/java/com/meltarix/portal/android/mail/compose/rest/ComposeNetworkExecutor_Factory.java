/*
 * Builds ComposeNetworkExecutor objects for Dagger from two providers, one for the compose module
 * plugin and one for a Context. get() resolves both and passes them to newInstance, which calls
 * the constructor.
 */
package com.meltarix.portal.android.mail.compose.rest;

import android.content.Context;

import com.meltarix.portal.android.mail.compose.ComposeModule;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComposeNetworkExecutor_Factory
    implements Factory<ComposeNetworkExecutor> {
  private final Provider<ComposeModule.ComposeModulePlugin> composeModuleAdapterProvider;

  private final Provider<Context> contextProvider;

  public ComposeNetworkExecutor_Factory(
      Provider<ComposeModule.ComposeModulePlugin> composeModuleAdapterProvider,
      Provider<Context> contextProvider) {
    this.composeModuleAdapterProvider = composeModuleAdapterProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ComposeNetworkExecutor get() {
    // The plugin is resolved before the Context, and the arguments are passed in the constructor's
    // order. Each call builds a new executor, since nothing is cached.
    return newInstance(composeModuleAdapterProvider.get(), contextProvider.get());
  }

  public static ComposeNetworkExecutor_Factory create(
      Provider<ComposeModule.ComposeModulePlugin> composeModuleAdapterProvider,
      Provider<Context> contextProvider) {
    return new ComposeNetworkExecutor_Factory(composeModuleAdapterProvider, contextProvider);
  }

  /**
   * Lets callers build an executor directly from values they already hold, without going through
   * the providers.
   */
  public static ComposeNetworkExecutor newInstance(
      ComposeModule.ComposeModulePlugin composeModuleAdapter, Context context) {
    return new ComposeNetworkExecutor(composeModuleAdapter, context);
  }
}
