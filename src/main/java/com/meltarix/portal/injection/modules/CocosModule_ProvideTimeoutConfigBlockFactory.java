/*
 * Produces a ConfigBlock<ConfigDocument> from a TimeoutConfigBlock. get() takes the block from its
 * provider and passes it to the static provideTimeoutConfigBlock, which returns the result of
 * CocosModule.provideTimeoutConfigBlock after a null check. create() is equivalent to calling the
 * constructor.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.TimeoutConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"nullness:methodref.param", "nullness:argument.type.incompatible", "nullness:return.type.incompatible"})
public final class CocosModule_ProvideTimeoutConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    private final CocosModule module;

    private final Provider<TimeoutConfigBlock> timeoutConfigBlockProvider;

    public CocosModule_ProvideTimeoutConfigBlockFactory(CocosModule module, Provider<TimeoutConfigBlock> timeoutConfigBlockProvider) {
        this.module = module;
        this.timeoutConfigBlockProvider = timeoutConfigBlockProvider;
    }

    @Override
    public ConfigBlock<ConfigDocument> get() {
        // The provider is read here, at call time, not when the factory is constructed, so each
        // call may see a different block if the provider hands out new ones.
        return provideTimeoutConfigBlock(module, timeoutConfigBlockProvider.get());
    }

    public static CocosModule_ProvideTimeoutConfigBlockFactory create(CocosModule module, Provider<TimeoutConfigBlock> timeoutConfigBlockProvider) {
        return new CocosModule_ProvideTimeoutConfigBlockFactory(module, timeoutConfigBlockProvider);
    }

    public static ConfigBlock<ConfigDocument> provideTimeoutConfigBlock(CocosModule module, TimeoutConfigBlock timeoutConfigBlock) {
        // Throws NullPointerException with the given message when the module returns null, so a
        // null block never reaches the caller.
        return Preconditions.checkNotNull(module.provideTimeoutConfigBlock(timeoutConfigBlock), "Cannot return null from a non-@Nullable @Provides method");
    }
}
