/*
 * Wraps an UpsellingConfigBlock as a ConfigBlock<ConfigDocument>. get() fetches the block from its
 * provider and passes it to the static provideUpsellingConfigBlock, which calls
 * CocosModule.provideUpsellingConfigBlock and checks the result for null. Callers that already
 * hold a block can use the static method directly.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.UpsellingConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"nullness:methodref.param", "nullness:argument.type.incompatible", "nullness:return.type.incompatible"})
public final class CocosModule_ProvideUpsellingConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    private final CocosModule module;

    private final Provider<UpsellingConfigBlock> upsellingConfigBlockProvider;

    // Stores references only, so no block is built until get() runs.
    public CocosModule_ProvideUpsellingConfigBlockFactory(CocosModule module, Provider<UpsellingConfigBlock> upsellingConfigBlockProvider) {
        this.module = module;
        this.upsellingConfigBlockProvider = upsellingConfigBlockProvider;
    }

    @Override
    public ConfigBlock<ConfigDocument> get() {
        return provideUpsellingConfigBlock(module, upsellingConfigBlockProvider.get());
    }

    public static CocosModule_ProvideUpsellingConfigBlockFactory create(CocosModule module, Provider<UpsellingConfigBlock> upsellingConfigBlockProvider) {
        return new CocosModule_ProvideUpsellingConfigBlockFactory(module, upsellingConfigBlockProvider);
    }

    public static ConfigBlock<ConfigDocument> provideUpsellingConfigBlock(CocosModule module, UpsellingConfigBlock upsellingConfigBlock) {
        // When the module returns null, checkNotNull throws NullPointerException with this message
        // instead of returning it.
        return Preconditions.checkNotNull(module.provideUpsellingConfigBlock(upsellingConfigBlock), "Cannot return null from a non-@Nullable @Provides method");
    }
}
