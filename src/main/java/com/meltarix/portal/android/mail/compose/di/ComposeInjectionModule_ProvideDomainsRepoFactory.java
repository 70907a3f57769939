/*
 * Exposes the DomainRepo returned by ComposeInjectionModule.provideDomainsRepo() as a Dagger
 * Factory. get() forwards to the static method of the same name.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.mail.emig.DomainRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideDomainsRepoFactory implements Factory<DomainRepo> {
  /**
   * Fixed at construction and used for every get(). This class holds no DomainRepo of its own.
   */
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideDomainsRepoFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public DomainRepo get() {
    return provideDomainsRepo(module);
  }

  public static ComposeInjectionModule_ProvideDomainsRepoFactory create(
      ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideDomainsRepoFactory(module);
  }

  public static DomainRepo provideDomainsRepo(ComposeInjectionModule instance) {
    return Preconditions.checkNotNull(instance.provideDomainsRepo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
