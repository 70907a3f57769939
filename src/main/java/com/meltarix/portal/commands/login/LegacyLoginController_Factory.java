/*
 * Creates LegacyLoginController objects from a context provider; get reads the provider on each
 * call, while newInstance takes a context directly. A new controller's provider field stays null
 * until setProvider is called.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LegacyLoginController_Factory implements Factory<LegacyLoginController> {
  private final Provider<Context> contextProvider;

  public LegacyLoginController_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LegacyLoginController get() {
    return new LegacyLoginController(contextProvider.get());
  }

  public static LegacyLoginController_Factory create(Provider<Context> contextProvider) {
    return new LegacyLoginController_Factory(contextProvider);
  }

  public static LegacyLoginController newInstance(Context context) {
    return new LegacyLoginController(context);
  }
}
