/*
 * Bridges the Dagger graph to CocosModule.provideInterceptionsConfigBlock, yielding a
 * ConfigBlock<ConfigDocument> built from an InterceptionsConfigBlock. The constructor and create
 * only store the module and provider; the work happens in get(), which resolves the provider and
 * delegates to the static helper.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.InterceptionsConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideInterceptionsConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    private final CocosModule module;

    /**
     * Queried once per get() call; what it returns on repeated calls is up to the provider's own
     * binding.
     */
    private final Provider<InterceptionsConfigBlock> interceptionsConfigBlockProvider;

    public CocosModule_ProvideInterceptionsConfigBlockFactory(
            CocosModule module, Provider<InterceptionsConfigBlock> interceptionsConfigBlockProvider) {
        this.module = module;
        this.interceptionsConfigBlockProvider = interceptionsConfigBlockProvider;
    }

    @Override
    public ConfigBlock<ConfigDocument> get() {
        return provideInterceptionsConfigBlock(module, interceptionsConfigBlockProvider.get());
    }

    public static CocosModule_ProvideInterceptionsConfigBlockFactory create(
            CocosModule module, Provider<InterceptionsConfigBlock> interceptionsConfigBlockProvider) {
        return new CocosModule_ProvideInterceptionsConfigBlockFactory(module, interceptionsConfigBlockProvider);
    }

    public static ConfigBlock<ConfigDocument> provideInterceptionsConfigBlock(
            CocosModule instance, InterceptionsConfigBlock interceptionsConfigBlock) {
        // Guarantees a non-null result: a null from the module throws a NullPointerException with
        // this message.
        return Preconditions.checkNotNull(
                instance.provideInterceptionsConfigBlock(interceptionsConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
