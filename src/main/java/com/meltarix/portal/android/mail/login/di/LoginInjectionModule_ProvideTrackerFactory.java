/*
 * Hands out the module's Tracker on each get() by going through the static provideTracker. It
 * stores no Tracker, so any reuse across calls comes from the module. A null from the module is
 * turned into a NullPointerException.
 */
package com.meltarix.portal.android.mail.login.di;

import com.meltarix.portal.android.mail.tracking.Tracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginInjectionModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final LoginInjectionModule module;

  public LoginInjectionModule_ProvideTrackerFactory(LoginInjectionModule module) {
    this.module = module;
  }

  @Override
  public Tracker get() {
    return provideTracker(module);
  }

  public static LoginInjectionModule_ProvideTrackerFactory create(LoginInjectionModule module) {
    return new LoginInjectionModule_ProvideTrackerFactory(module);
  }

  public static Tracker provideTracker(LoginInjectionModule instance) {
    return Preconditions.checkNotNull(instance.provideTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
