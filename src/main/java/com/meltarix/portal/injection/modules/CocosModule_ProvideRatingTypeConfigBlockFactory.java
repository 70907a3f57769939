/*
 * Builds a ConfigBlock<ConfigDocument> from a RatingTypeConfigBlock by passing the value its
 * provider yields to CocosModule.provideRatingTypeConfigBlock. Both the instance get() and the
 * static provide method route through that single module call, and create() is a plain alternative
 * to the constructor.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.RatingTypeConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"nullness:methodref.param", "nullness:argument.type.incompatible", "nullness:return.type.incompatible"})
public final class CocosModule_ProvideRatingTypeConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    private final CocosModule module;

    // Queried once per get() call; the class stores no resolved block of its own.
    private final Provider<RatingTypeConfigBlock> ratingTypeConfigBlockProvider;

    public CocosModule_ProvideRatingTypeConfigBlockFactory(CocosModule module, Provider<RatingTypeConfigBlock> ratingTypeConfigBlockProvider) {
        this.module = module;
        this.ratingTypeConfigBlockProvider = ratingTypeConfigBlockProvider;
    }

    @Override
    public ConfigBlock<ConfigDocument> get() {
        return provideRatingTypeConfigBlock(module, ratingTypeConfigBlockProvider.get());
    }

    public static CocosModule_ProvideRatingTypeConfigBlockFactory create(CocosModule module, Provider<RatingTypeConfigBlock> ratingTypeConfigBlockProvider) {
        return new CocosModule_ProvideRatingTypeConfigBlockFactory(module, ratingTypeConfigBlockProvider);
    }

    public static ConfigBlock<ConfigDocument> provideRatingTypeConfigBlock(CocosModule module, RatingTypeConfigBlock ratingTypeConfigBlock) {
        // checkNotNull throws NullPointerException carrying this message when the module returns
        // null, so callers never receive null.
        return Preconditions.checkNotNull(module.provideRatingTypeConfigBlock(ratingTypeConfigBlock), "Cannot return null from a non-@Nullable @Provides method");
    }
}
