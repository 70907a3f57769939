/*
 * Wraps CocosModule.provideAgofConfigBlock as a Dagger Factory: construction only records the
 * module and an AgofConfigBlock provider, and each get() resolves that provider and forwards the
 * result through the static method.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.AgofConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideAgofConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    /**
     * The module whose provideAgofConfigBlock method does the actual conversion.
     */
    private final CocosModule module;

    private final Provider<AgofConfigBlock> agofConfigBlockProvider;

    public CocosModule_ProvideAgofConfigBlockFactory(
            CocosModule module, Provider<AgofConfigBlock> agofConfigBlockProvider) {
        this.module = module;
        this.agofConfigBlockProvider = agofConfigBlockProvider;
    }

    @Override
    public ConfigBlock<ConfigDocument> get() {
        return provideAgofConfigBlock(module, agofConfigBlockProvider.get());
    }

    /**
     * Equivalent to calling the constructor.
     */
    public static CocosModule_ProvideAgofConfigBlockFactory create(
            CocosModule module, Provider<AgofConfigBlock> agofConfigBlockProvider) {
        return new CocosModule_ProvideAgofConfigBlockFactory(module, agofConfigBlockProvider);
    }

    public static ConfigBlock<ConfigDocument> provideAgofConfigBlock(
            CocosModule instance, AgofConfigBlock agofConfigBlock) {
        // Throws a NullPointerException with this message if the module returns null, so consumers
        // never see a null block.
        return Preconditions.checkNotNull(
                instance.provideAgofConfigBlock(agofConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
