/*
 * Adapts the module's provideTrustedDialogConfigBlock into a Factory for
 * ConfigBlock<TrustedDialogConfigDocument>. Unlike the other module factories it has a dependency:
 * the concrete TrustedDialogConfigBlock comes from an upstream provider and is passed into the
 * module method. The result is checked for null, so consumers never see a null block.
 */
package com.meltarix.portal.android.mail.trusteddialog.di;

import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.ConfigBlock;
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigBlock;
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigDocument;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrustedDialogInjectionModule_ProvideTrustedDialogConfigBlockFactory
    implements Factory<ConfigBlock<TrustedDialogConfigDocument>> {
  private final TrustedDialogInjectionModule module;

  /**
   * Kept as a Provider rather than an instance, so the upstream block is created only when get
   * runs, not when this factory is built.
   */
  private final Provider<TrustedDialogConfigBlock> trustedDialogConfigBlockProvider;

  public TrustedDialogInjectionModule_ProvideTrustedDialogConfigBlockFactory(
      TrustedDialogInjectionModule module,
      Provider<TrustedDialogConfigBlock> trustedDialogConfigBlockProvider) {
    this.module = module;
    this.trustedDialogConfigBlockProvider = trustedDialogConfigBlockProvider;
  }

  @Override
  public ConfigBlock<TrustedDialogConfigDocument> get() {
    // The upstream block is fetched first on each call; whether it is a fresh or a cached instance
    // depends on how that provider is wrapped, which is SingleCheck in the component.
    return provideTrustedDialogConfigBlock(module, trustedDialogConfigBlockProvider.get());
  }

  public static TrustedDialogInjectionModule_ProvideTrustedDialogConfigBlockFactory create(
      TrustedDialogInjectionModule module,
      Provider<TrustedDialogConfigBlock> trustedDialogConfigBlockProvider) {
    return new TrustedDialogInjectionModule_ProvideTrustedDialogConfigBlockFactory(
        module, trustedDialogConfigBlockProvider);
  }

  /**
   * Static so the module method can be called with an already obtained block, without going
   * through a Provider; the null check applies on both paths.
   */
  public static ConfigBlock<TrustedDialogConfigDocument> provideTrustedDialogConfigBlock(
      TrustedDialogInjectionModule instance,
      TrustedDialogConfigBlock trustedDialogConfigBlock) {
    return Preconditions.checkNotNull(
        instance.provideTrustedDialogConfigBlock(trustedDialogConfigBlock),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
