/*
 * Produces the analytics ConfigBlock<ConfigDocument> by taking an AnalyticsConfigBlock from a
 * provider and passing it to CocosModule.provideAnalyticsConfigBlock. The static helper holds the
 * module call and the non-null check, and get() is a thin wrapper around it.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.AnalyticsConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideAnalyticsConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    private final CocosModule module;

    /**
     * Held as a Provider rather than an instance, so nothing is obtained until get() runs.
     */
    private final Provider<AnalyticsConfigBlock> analyticsConfigBlockProvider;

    public CocosModule_ProvideAnalyticsConfigBlockFactory(
            CocosModule module, Provider<AnalyticsConfigBlock> analyticsConfigBlockProvider) {
        this.module = module;
        this.analyticsConfigBlockProvider = analyticsConfigBlockProvider;
    }

    @Override
    public ConfigBlock<ConfigDocument> get() {
        return provideAnalyticsConfigBlock(module, analyticsConfigBlockProvider.get());
    }

    public static CocosModule_ProvideAnalyticsConfigBlockFactory create(
            CocosModule module, Provider<AnalyticsConfigBlock> analyticsConfigBlockProvider) {
        return new CocosModule_ProvideAnalyticsConfigBlockFactory(module, analyticsConfigBlockProvider);
    }

    /**
     * Usable without a factory instance when the caller already has the module and the block.
     */
    public static ConfigBlock<ConfigDocument> provideAnalyticsConfigBlock(
            CocosModule instance, AnalyticsConfigBlock analyticsConfigBlock) {
        // A null result stops here with a NullPointerException and this message.
        return Preconditions.checkNotNull(
                instance.provideAnalyticsConfigBlock(analyticsConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
