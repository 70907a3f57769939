/*
 * Supplies UserAgentCreator instances. create() wraps a Context provider, and the factory path and
 * newInstance both end in the same constructor call.
 */
package com.meltarix.portal.android.mail.login.registration;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory: each get() builds a new UserAgentCreator with the Context from the provider.
 */
public final class UserAgentCreator_Factory implements Factory<UserAgentCreator> {
  private final Provider<Context> contextProvider;

  public UserAgentCreator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserAgentCreator get() {
    // The provider is queried again on every call and no creator is cached, so two calls can see
    // different Context objects if the provider yields them.
    return new UserAgentCreator(contextProvider.get());
  }

  /**
   * Equivalent to the public constructor; neither reads the provider until get() runs.
   */
  public static UserAgentCreator_Factory create(Provider<Context> contextProvider) {
    return new UserAgentCreator_Factory(contextProvider);
  }

  /**
   * Direct construction path for callers that already hold a Context.
   */
  public static UserAgentCreator newInstance(Context context) {
    return new UserAgentCreator(context);
  }
}
