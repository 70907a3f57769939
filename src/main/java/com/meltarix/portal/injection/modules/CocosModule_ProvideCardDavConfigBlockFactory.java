/*
 * Supplies the ConfigBlock<ConfigDocument> for CardDavConfigBlock: get() resolves a
 * CardDavConfigBlock from its provider and hands it, with the stored CocosModule, to the static
 * provide method, which calls the module and insists on a non-null result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.CardDavConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideCardDavConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    private final CocosModule module;

    /**
     * Not resolved in the constructor; each get() asks it again.
     */
    private final Provider<CardDavConfigBlock> cardDavConfigBlockProvider;

    public CocosModule_ProvideCardDavConfigBlockFactory(
            CocosModule module, Provider<CardDavConfigBlock> cardDavConfigBlockProvider) {
        this.module = module;
        this.cardDavConfigBlockProvider = cardDavConfigBlockProvider;
    }

    @Override
    public ConfigBlock<ConfigDocument> get() {
        return provideCardDavConfigBlock(module, cardDavConfigBlockProvider.get());
    }

    /**
     * Static factory returning a new instance on each call; it adds no caching.
     */
    public static CocosModule_ProvideCardDavConfigBlockFactory create(
            CocosModule module, Provider<CardDavConfigBlock> cardDavConfigBlockProvider) {
        return new CocosModule_ProvideCardDavConfigBlockFactory(module, cardDavConfigBlockProvider);
    }

    public static ConfigBlock<ConfigDocument> provideCardDavConfigBlock(
            CocosModule instance, CardDavConfigBlock cardDavConfigBlock) {
        // If the module returns null this throws with the message below rather than returning it.
        return Preconditions.checkNotNull(
                instance.provideCardDavConfigBlock(cardDavConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
