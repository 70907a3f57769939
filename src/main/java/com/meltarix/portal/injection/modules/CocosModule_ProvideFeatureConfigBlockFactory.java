/*
 * Produces the ConfigBlock<ConfigDocument> for FeaturesConfigBlock: get() pulls a
 * FeaturesConfigBlock from its provider and passes it, together with the held CocosModule, to the
 * static method that calls provideFeatureConfigBlock and checks the result for null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.FeaturesConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideFeatureConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    /**
     * Module instance on which this class only calls provideFeatureConfigBlock.
     */
    private final CocosModule module;

    private final Provider<FeaturesConfigBlock> featuresConfigBlockProvider;

    public CocosModule_ProvideFeatureConfigBlockFactory(
            CocosModule module, Provider<FeaturesConfigBlock> featuresConfigBlockProvider) {
        this.module = module;
        this.featuresConfigBlockProvider = featuresConfigBlockProvider;
    }

    @Override
    public ConfigBlock<ConfigDocument> get() {
        return provideFeatureConfigBlock(module, featuresConfigBlockProvider.get());
    }

    /**
     * Same as calling the constructor with these arguments.
     */
    public static CocosModule_ProvideFeatureConfigBlockFactory create(
            CocosModule module, Provider<FeaturesConfigBlock> featuresConfigBlockProvider) {
        return new CocosModule_ProvideFeatureConfigBlockFactory(module, featuresConfigBlockProvider);
    }

    public static ConfigBlock<ConfigDocument> provideFeatureConfigBlock(
            CocosModule instance, FeaturesConfigBlock featuresConfigBlock) {
        // A null return from the module raises a NullPointerException with the message below
        // instead of being handed on.
        return Preconditions.checkNotNull(
                instance.provideFeatureConfigBlock(featuresConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
