/*
 * Supplies the DraftRepo built by ComposeInjectionModule.provideDraftRepo(). The module is asked
 * again on each get(), since the factory caches nothing.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.mail.draftsync.DraftRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideDraftRepoFactory implements Factory<DraftRepo> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideDraftRepoFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public DraftRepo get() {
    return provideDraftRepo(module);
  }

  public static ComposeInjectionModule_ProvideDraftRepoFactory create(
      ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideDraftRepoFactory(module);
  }

  public static DraftRepo provideDraftRepo(ComposeInjectionModule instance) {
    // Throws a NullPointerException carrying this message if the module returns null, so get()
    // never yields a null repository.
    return Preconditions.checkNotNull(instance.provideDraftRepo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
