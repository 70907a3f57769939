/*
 * Adapts an AppMonConfigBlock to the generic ConfigBlock<ConfigDocument> type by passing it
 * through the AppMonModule's provideAppMonConfigBlock method. The concrete block comes from its
 * own provider and is resolved only when get() runs. The module's result is null-checked before it
 * is returned.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.AppMonConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The Factory type parameter is ConfigBlock<ConfigDocument>, so this factory fills a dependency
 * typed by the generic ConfigBlock rather than by AppMonConfigBlock.
 */
public final class AppMonModule_ProvideAppMonConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
  private final AppMonModule module;

  private final Provider<AppMonConfigBlock> appMonConfigBlockProvider;

  public AppMonModule_ProvideAppMonConfigBlockFactory(AppMonModule module,
      Provider<AppMonConfigBlock> appMonConfigBlockProvider) {
    this.module = module;
    this.appMonConfigBlockProvider = appMonConfigBlockProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    return provideAppMonConfigBlock(module, appMonConfigBlockProvider.get());
  }

  public static AppMonModule_ProvideAppMonConfigBlockFactory create(AppMonModule module,
      Provider<AppMonConfigBlock> appMonConfigBlockProvider) {
    return new AppMonModule_ProvideAppMonConfigBlockFactory(module, appMonConfigBlockProvider);
  }

  public static ConfigBlock<ConfigDocument> provideAppMonConfigBlock(AppMonModule instance,
      AppMonConfigBlock appMonConfigBlock) {
    // The incoming AppMonConfigBlock is not checked here; a null from the module throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideAppMonConfigBlock(appMonConfigBlock), "Cannot return null from a non-@Nullable @Provides method");
  }
}
