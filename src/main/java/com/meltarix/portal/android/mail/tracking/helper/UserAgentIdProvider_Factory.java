/*
 * Supplies UserAgentIdProvider instances for Dagger: the factory keeps a Provider of Context, and
 * each get() call resolves that provider and passes the resulting Context to a new
 * UserAgentIdProvider.
 */
package com.meltarix.portal.android.mail.tracking.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserAgentIdProvider_Factory implements Factory<UserAgentIdProvider> {
  private final Provider<Context> contextProvider;

  public UserAgentIdProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserAgentIdProvider get() {
    // The Context is fetched at call time, not when the factory is built.
    return new UserAgentIdProvider(contextProvider.get());
  }

  public static UserAgentIdProvider_Factory create(Provider<Context> contextProvider) {
    return new UserAgentIdProvider_Factory(contextProvider);
  }

  public static UserAgentIdProvider newInstance(Context context) {
    return new UserAgentIdProvider(context);
  }
}
