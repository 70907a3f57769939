/*
 * Exposes the SpamSettingsConfigBlock as a generic ConfigBlock<ConfigDocument>. Each get() asks
 * the provider for the spam settings block and passes it to
 * CocosModule.provideSpamSettingsConfigBlock through the static provide method. The fields are
 * final and set once in the constructor, which create() merely wraps.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"nullness:methodref.param", "nullness:argument.type.incompatible", "nullness:return.type.incompatible"})
public final class CocosModule_ProvideSpamSettingsConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    private final CocosModule module;

    private final Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider;

    public CocosModule_ProvideSpamSettingsConfigBlockFactory(CocosModule module, Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider) {
        this.module = module;
        this.spamSettingsConfigBlockProvider = spamSettingsConfigBlockProvider;
    }

    @Override
    public ConfigBlock<ConfigDocument> get() {
        // The provider is consulted before the module method runs, so any failure in building the
        // spam settings block surfaces here first.
        return provideSpamSettingsConfigBlock(module, spamSettingsConfigBlockProvider.get());
    }

    public static CocosModule_ProvideSpamSettingsConfigBlockFactory create(CocosModule module, Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider) {
        return new CocosModule_ProvideSpamSettingsConfigBlockFactory(module, spamSettingsConfigBlockProvider);
    }

    public static ConfigBlock<ConfigDocument> provideSpamSettingsConfigBlock(CocosModule module, SpamSettingsConfigBlock spamSettingsConfigBlock) {
        // The non-null check means a module returning null stops injection with a
        // NullPointerException rather than passing null on.
        return Preconditions.checkNotNull(module.provideSpamSettingsConfigBlock(spamSettingsConfigBlock), "Cannot return null from a non-@Nullable @Provides method");
    }
}
