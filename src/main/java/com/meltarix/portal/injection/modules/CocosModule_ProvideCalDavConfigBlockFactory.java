/*
 * Adapts CocosModule.provideCalDavConfigBlock to the Dagger Factory interface so a
 * CalDavConfigBlock can be supplied as a ConfigBlock<ConfigDocument>. The factory stores its two
 * inputs once; the block itself is fetched from the provider on each get().
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.CalDavConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideCalDavConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    private final CocosModule module;

    private final Provider<CalDavConfigBlock> calDavConfigBlockProvider;

    public CocosModule_ProvideCalDavConfigBlockFactory(
            CocosModule module, Provider<CalDavConfigBlock> calDavConfigBlockProvider) {
        this.module = module;
        this.calDavConfigBlockProvider = calDavConfigBlockProvider;
    }

    @Override
    public ConfigBlock<ConfigDocument> get() {
        // Java evaluates the provider call before the static method runs, so an exception from the
        // provider surfaces before any module code executes.
        return provideCalDavConfigBlock(module, calDavConfigBlockProvider.get());
    }

    public static CocosModule_ProvideCalDavConfigBlockFactory create(
            CocosModule module, Provider<CalDavConfigBlock> calDavConfigBlockProvider) {
        return new CocosModule_ProvideCalDavConfigBlockFactory(module, calDavConfigBlockProvider);
    }

    public static ConfigBlock<ConfigDocument> provideCalDavConfigBlock(
            CocosModule instance, CalDavConfigBlock calDavConfigBlock) {
        // Null from the module is turned into a NullPointerException here.
        return Preconditions.checkNotNull(
                instance.provideCalDavConfigBlock(calDavConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
