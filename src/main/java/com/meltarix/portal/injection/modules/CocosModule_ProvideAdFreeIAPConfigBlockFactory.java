/*
 * Supplies ConfigBlock<ConfigDocument> values for Dagger injection by pulling an
 * AdFreeIAPConfigBlock from its provider and handing it to
 * CocosModule.provideAdFreeIAPConfigBlock. get() delegates to the static helper, which also serves
 * callers that already hold both arguments.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideAdFreeIAPConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    private final CocosModule module;

    /**
     * Resolved lazily: the block is requested only inside get(), never at construction.
     */
    private final Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider;

    public CocosModule_ProvideAdFreeIAPConfigBlockFactory(
            CocosModule module, Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider) {
        this.module = module;
        this.adFreeIAPConfigBlockProvider = adFreeIAPConfigBlockProvider;
    }

    @Override
    public ConfigBlock<ConfigDocument> get() {
        return provideAdFreeIAPConfigBlock(module, adFreeIAPConfigBlockProvider.get());
    }

    /**
     * Static alternative to the constructor; both store the same two references unchanged.
     */
    public static CocosModule_ProvideAdFreeIAPConfigBlockFactory create(
            CocosModule module, Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider) {
        return new CocosModule_ProvideAdFreeIAPConfigBlockFactory(module, adFreeIAPConfigBlockProvider);
    }

    public static ConfigBlock<ConfigDocument> provideAdFreeIAPConfigBlock(
            CocosModule instance, AdFreeIAPConfigBlock adFreeIAPConfigBlock) {
        // A null from the module fails here with a NullPointerException carrying this message
        // instead of reaching the consumer.
        return Preconditions.checkNotNull(
                instance.provideAdFreeIAPConfigBlock(adFreeIAPConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
