/*
 * Builds the advertisement ConfigBlock<ConfigDocument> on demand: each get() asks
 * advertisementConfigBlockProvider for an AdvertisementConfigBlock and passes it with the stored
 * CocosModule to the static provide method. That method holds both the module call and the null
 * check, so the instance path and the static path behave the same.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.AdvertisementConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideAdvertisementConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    private final CocosModule module;

    private final Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

    public CocosModule_ProvideAdvertisementConfigBlockFactory(
            CocosModule module, Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider) {
        this.module = module;
        this.advertisementConfigBlockProvider = advertisementConfigBlockProvider;
    }

    /**
     * Calls the provider on every invocation; this class keeps no cached result, so any reuse
     * comes from the provider itself.
     */
    @Override
    public ConfigBlock<ConfigDocument> get() {
        return provideAdvertisementConfigBlock(module, advertisementConfigBlockProvider.get());
    }

    public static CocosModule_ProvideAdvertisementConfigBlockFactory create(
            CocosModule module, Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider) {
        return new CocosModule_ProvideAdvertisementConfigBlockFactory(module, advertisementConfigBlockProvider);
    }

    public static ConfigBlock<ConfigDocument> provideAdvertisementConfigBlock(
            CocosModule instance, AdvertisementConfigBlock advertisementConfigBlock) {
        // Rejects a null return from the module by throwing with the message below.
        return Preconditions.checkNotNull(
                instance.provideAdvertisementConfigBlock(advertisementConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
