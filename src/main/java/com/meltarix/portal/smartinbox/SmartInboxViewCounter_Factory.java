/*
 * Dagger factory that builds a new SmartInboxViewCounter from the Context its provider supplies,
 * on every get() call; create wraps a provider, and newInstance constructs directly from a given
 * Context.
 */
package com.meltarix.portal.smartinbox;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartInboxViewCounter_Factory implements Factory<SmartInboxViewCounter> {
  private final Provider<Context> contextProvider;

  public SmartInboxViewCounter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SmartInboxViewCounter get() {
    return newInstance(contextProvider.get());
  }

  public static SmartInboxViewCounter_Factory create(Provider<Context> contextProvider) {
    return new SmartInboxViewCounter_Factory(contextProvider);
  }

  public static SmartInboxViewCounter newInstance(Context context) {
    return new SmartInboxViewCounter(context);
  }
}
