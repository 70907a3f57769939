/*
 * Adapts a Swipe2UpsellConfigBlock from the mail-list ads view package into a
 * ConfigBlock<ConfigDocument>. get() obtains the block from its provider and delegates to the
 * static provideSwipe2UpsellConfigBlock. That method calls
 * CocosModule.provideSwipe2UpsellConfigBlock and rejects a null result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"nullness:methodref.param", "nullness:argument.type.incompatible", "nullness:return.type.incompatible"})
public final class CocosModule_ProvideSwipe2UpsellConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    private final CocosModule module;

    // Resolved lazily: nothing is requested from it until get() is called.
    private final Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider;

    public CocosModule_ProvideSwipe2UpsellConfigBlockFactory(CocosModule module, Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider) {
        this.module = module;
        this.swipe2UpsellConfigBlockProvider = swipe2UpsellConfigBlockProvider;
    }

    @Override
    public ConfigBlock<ConfigDocument> get() {
        // A new provider lookup and module call happen on every get(), so any reuse of the
        // resulting block must come from the provider or the module.
        return provideSwipe2UpsellConfigBlock(module, swipe2UpsellConfigBlockProvider.get());
    }

    public static CocosModule_ProvideSwipe2UpsellConfigBlockFactory create(CocosModule module, Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider) {
        return new CocosModule_ProvideSwipe2UpsellConfigBlockFactory(module, swipe2UpsellConfigBlockProvider);
    }

    public static ConfigBlock<ConfigDocument> provideSwipe2UpsellConfigBlock(CocosModule module, Swipe2UpsellConfigBlock swipe2UpsellConfigBlock) {
        // Null from the module raises NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideSwipe2UpsellConfigBlock(swipe2UpsellConfigBlock), "Cannot return null from a non-@Nullable @Provides method");
    }
}
