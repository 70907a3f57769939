/*
 * Provides the ReachTracker through LoginInjectionModule.provideReachTracker. create() and the
 * constructor are equivalent, and get() delegates to the static method, so both paths share one
 * null check. That check throws a NullPointerException with the shown message when the module
 * returns null.
 */
package com.meltarix.portal.android.mail.login.di;

import com.meltarix.portal.android.mail.tracking.ReachTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginInjectionModule_ProvideReachTrackerFactory implements Factory<ReachTracker> {
  private final LoginInjectionModule module;

  public LoginInjectionModule_ProvideReachTrackerFactory(LoginInjectionModule module) {
    this.module = module;
  }

  @Override
  public ReachTracker get() {
    return provideReachTracker(module);
  }

  public static LoginInjectionModule_ProvideReachTrackerFactory create(LoginInjectionModule module) {
    return new LoginInjectionModule_ProvideReachTrackerFactory(module);
  }

  public static ReachTracker provideReachTracker(LoginInjectionModule instance) {
    return Preconditions.checkNotNull(instance.provideReachTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
