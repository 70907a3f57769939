/*
 * Builds WebAppHeaderProvider objects for Dagger by holding a Context provider and a
 * UserAgentCreator provider. get() reads both and passes them to newInstance, and create stores
 * providers without reading them.
 */
package com.meltarix.portal.ui.registration;

import android.content.Context;

import com.meltarix.portal.util.UserAgentCreator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebAppHeaderProvider_Factory implements Factory<WebAppHeaderProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<UserAgentCreator> userAgentCreatorProvider;

  public WebAppHeaderProvider_Factory(Provider<Context> contextProvider,
      Provider<UserAgentCreator> userAgentCreatorProvider) {
    this.contextProvider = contextProvider;
    this.userAgentCreatorProvider = userAgentCreatorProvider;
  }

  @Override
  public WebAppHeaderProvider get() {
    return newInstance(contextProvider.get(), userAgentCreatorProvider.get());
  }

  public static WebAppHeaderProvider_Factory create(Provider<Context> contextProvider,
      Provider<UserAgentCreator> userAgentCreatorProvider) {
    return new WebAppHeaderProvider_Factory(contextProvider, userAgentCreatorProvider);
  }

  /**
   * This class shares WebAppHeaderProvider's package, which is what lets it call that class's
   * package-private constructor.
   */
  public static WebAppHeaderProvider newInstance(Context context, UserAgentCreator userAgentCreator) {
    return new WebAppHeaderProvider(context, userAgentCreator);
  }
}
