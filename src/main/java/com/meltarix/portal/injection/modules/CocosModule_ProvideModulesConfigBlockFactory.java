/*
 * Supplies a ConfigBlock<ConfigDocument> from a ModulesConfigBlock by calling
 * CocosModule.provideModulesConfigBlock. get() resolves the block through its provider each time
 * and routes it through the static helper, which performs the module call and the null check.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.ModulesConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideModulesConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    private final CocosModule module;

    /**
     * Kept as a Provider so the ModulesConfigBlock is only obtained when get() is called.
     */
    private final Provider<ModulesConfigBlock> modulesConfigBlockProvider;

    public CocosModule_ProvideModulesConfigBlockFactory(
            CocosModule module, Provider<ModulesConfigBlock> modulesConfigBlockProvider) {
        this.module = module;
        this.modulesConfigBlockProvider = modulesConfigBlockProvider;
    }

    @Override
    public ConfigBlock<ConfigDocument> get() {
        return provideModulesConfigBlock(module, modulesConfigBlockProvider.get());
    }

    public static CocosModule_ProvideModulesConfigBlockFactory create(
            CocosModule module, Provider<ModulesConfigBlock> modulesConfigBlockProvider) {
        return new CocosModule_ProvideModulesConfigBlockFactory(module, modulesConfigBlockProvider);
    }

    /**
     * Callable directly with a module and block, skipping the provider step.
     */
    public static ConfigBlock<ConfigDocument> provideModulesConfigBlock(
            CocosModule instance, ModulesConfigBlock modulesConfigBlock) {
        // A null from the module ends in a NullPointerException carrying this message.
        return Preconditions.checkNotNull(
                instance.provideModulesConfigBlock(modulesConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
