/*
 * Wraps ComposeInjectionModule.provideKnownReceiversRepo() as a Dagger Factory, so the repository
 * is obtained from the module on each get() call through the static helper.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideKnownReceiversRepoFactory implements Factory<KnownReceiversRepo> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideKnownReceiversRepoFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public KnownReceiversRepo get() {
    return provideKnownReceiversRepo(module);
  }

  public static ComposeInjectionModule_ProvideKnownReceiversRepoFactory create(
      ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideKnownReceiversRepoFactory(module);
  }

  public static KnownReceiversRepo provideKnownReceiversRepo(ComposeInjectionModule instance) {
    // A null from the module surfaces as a NullPointerException with this message at the point of
    // request, rather than later where the repository is used.
    return Preconditions.checkNotNull(instance.provideKnownReceiversRepo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
