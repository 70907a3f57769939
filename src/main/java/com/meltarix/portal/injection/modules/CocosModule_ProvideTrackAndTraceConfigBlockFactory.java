/*
 * Feeds a SmartInboxConfigBlock into CocosModule.provideTrackAndTraceConfigBlock and supplies the
 * result as a ConfigBlock<ConfigDocument>. get() pulls the block from its provider and calls the
 * static provideTrackAndTraceConfigBlock. That method null-checks what the module returns.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.SmartInboxConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"nullness:methodref.param", "nullness:argument.type.incompatible", "nullness:return.type.incompatible"})
public final class CocosModule_ProvideTrackAndTraceConfigBlockFactory
        implements Factory<ConfigBlock<ConfigDocument>> {
  private final CocosModule module;

  // Supplies the SmartInboxConfigBlock argument for the track-and-trace module method; its type,
  // not the class name, fixes what get() requests.
  private final Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider;

  public CocosModule_ProvideTrackAndTraceConfigBlockFactory(
      CocosModule module,
      Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider) {
    this.module = module;
    this.smartInboxConfigBlockProvider = smartInboxConfigBlockProvider;
  }

  @Override
  public ConfigBlock<ConfigDocument> get() {
    // Each call requests a block from the provider and runs the module method again.
    return provideTrackAndTraceConfigBlock(module, smartInboxConfigBlockProvider.get());
  }

  public static CocosModule_ProvideTrackAndTraceConfigBlockFactory create(
      CocosModule module,
      Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider) {
    return new CocosModule_ProvideTrackAndTraceConfigBlockFactory(module, smartInboxConfigBlockProvider);
  }

  public static ConfigBlock<ConfigDocument> provideTrackAndTraceConfigBlock(
      CocosModule module,
      SmartInboxConfigBlock smartInboxConfigBlock) {
    // Null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideTrackAndTraceConfigBlock(smartInboxConfigBlock), "Cannot return null from a non-@Nullable @Provides method");
  }
}
