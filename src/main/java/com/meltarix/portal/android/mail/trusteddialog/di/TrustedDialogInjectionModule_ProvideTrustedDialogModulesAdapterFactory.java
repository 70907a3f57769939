/*
 * Exposes the module's provideTrustedDialogModulesAdapter as a Factory for
 * TrustedDialogModuleAdapter. Each get calls the module again, and caching is left to the provider
 * that wraps this factory.
 */
package com.meltarix.portal.android.mail.trusteddialog.di;

import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogModuleAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrustedDialogInjectionModule_ProvideTrustedDialogModulesAdapterFactory
    implements Factory<TrustedDialogModuleAdapter> {
  private final TrustedDialogInjectionModule module;

  public TrustedDialogInjectionModule_ProvideTrustedDialogModulesAdapterFactory(
      TrustedDialogInjectionModule module) {
    this.module = module;
  }

  @Override
  public TrustedDialogModuleAdapter get() {
    // Delegates to the static helper so that direct callers and the Provider path share the same
    // null check.
    return provideTrustedDialogModulesAdapter(module);
  }

  public static TrustedDialogInjectionModule_ProvideTrustedDialogModulesAdapterFactory create(
      TrustedDialogInjectionModule module) {
    return new TrustedDialogInjectionModule_ProvideTrustedDialogModulesAdapterFactory(module);
  }

  public static TrustedDialogModuleAdapter provideTrustedDialogModulesAdapter(
      TrustedDialogInjectionModule instance) {
    // The module method must not return null; if it does, NullPointerException with this message
    // is thrown here.
    return Preconditions.checkNotNull(
            instance.provideTrustedDialogModulesAdapter(),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
