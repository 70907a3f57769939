/*
 * Supplies SharedPreferences for draft sync by passing a Context from the stored Provider to the
 * module's provideDraftSyncPreferences. The Context is fetched on each get() call, not at
 * construction. The static helper throws a NullPointerException with the quoted message if the
 * module returns null.
 */
package com.meltarix.portal.android.mail.draftsync.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DraftSyncInjectionModule_ProvideDraftSyncPreferencesFactory implements Factory<SharedPreferences> {
  private final DraftSyncInjectionModule module;

  private final Provider<Context> contextProvider;

  public DraftSyncInjectionModule_ProvideDraftSyncPreferencesFactory(
      DraftSyncInjectionModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context lookup happens before the module call, so a failing Context provider stops the
    // call before any preferences are requested.
    return provideDraftSyncPreferences(module, contextProvider.get());
  }

  public static DraftSyncInjectionModule_ProvideDraftSyncPreferencesFactory create(
      DraftSyncInjectionModule module, Provider<Context> contextProvider) {
    return new DraftSyncInjectionModule_ProvideDraftSyncPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideDraftSyncPreferences(DraftSyncInjectionModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideDraftSyncPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
