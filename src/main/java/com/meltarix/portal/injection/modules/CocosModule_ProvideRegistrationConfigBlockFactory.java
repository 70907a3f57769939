/*
 * Turns a RegistrationConfigBlock into a ConfigBlock<ConfigDocument> for injection. get() fetches
 * the block from its provider and forwards it, with the module, to the static
 * provideRegistrationConfigBlock, which calls CocosModule.provideRegistrationConfigBlock. The
 * static method can also be called directly with a block already in hand, which skips the
 * provider.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.RegistrationConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"nullness:methodref.param", "nullness:argument.type.incompatible", "nullness:return.type.incompatible"})
public final class CocosModule_ProvideRegistrationConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    private final CocosModule module;

    private final Provider<RegistrationConfigBlock> registrationConfigBlockProvider;

    // Both arguments are stored as given and neither is checked for null here, so a null module or
    // provider fails only when get() runs.
    public CocosModule_ProvideRegistrationConfigBlockFactory(CocosModule module, Provider<RegistrationConfigBlock> registrationConfigBlockProvider) {
        this.module = module;
        this.registrationConfigBlockProvider = registrationConfigBlockProvider;
    }

    @Override
    public ConfigBlock<ConfigDocument> get() {
        return provideRegistrationConfigBlock(module, registrationConfigBlockProvider.get());
    }

    public static CocosModule_ProvideRegistrationConfigBlockFactory create(CocosModule module, Provider<RegistrationConfigBlock> registrationConfigBlockProvider) {
        return new CocosModule_ProvideRegistrationConfigBlockFactory(module, registrationConfigBlockProvider);
    }

    public static ConfigBlock<ConfigDocument> provideRegistrationConfigBlock(CocosModule module, RegistrationConfigBlock registrationConfigBlock) {
        // A null from the module method is turned into a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideRegistrationConfigBlock(registrationConfigBlock), "Cannot return null from a non-@Nullable @Provides method");
    }
}
