/*
 * Supplies a ConfigBlock<ConfigDocument> by pulling a PermissionPlayOutConfigBlock from its
 * provider and passing it to CocosModule.providePermissionPlayOutConfigBlock. The instance get()
 * path and the static provide method both end in that one module call. The result is null-checked
 * before it leaves. The static create() is a plain alternative to the constructor.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Silences only the three named nullness-checker warnings for the class and has no effect at run
 * time.
 */
@SuppressWarnings({"nullness:methodref.param", "nullness:argument.type.incompatible", "nullness:return.type.incompatible"})
public final class CocosModule_ProvidePermissionPlayOutConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    private final CocosModule module;

    private final Provider<PermissionPlayOutConfigBlock> permissionPlayOutConfigBlockProvider;

    public CocosModule_ProvidePermissionPlayOutConfigBlockFactory(CocosModule module, Provider<PermissionPlayOutConfigBlock> permissionPlayOutConfigBlockProvider) {
        this.module = module;
        this.permissionPlayOutConfigBlockProvider = permissionPlayOutConfigBlockProvider;
    }

    @Override
    public ConfigBlock<ConfigDocument> get() {
        // Resolves the dependency anew on each call, so any sharing of the block comes from the
        // provider or the module, not from this class.
        return providePermissionPlayOutConfigBlock(module, permissionPlayOutConfigBlockProvider.get());
    }

    public static CocosModule_ProvidePermissionPlayOutConfigBlockFactory create(CocosModule module, Provider<PermissionPlayOutConfigBlock> permissionPlayOutConfigBlockProvider) {
        return new CocosModule_ProvidePermissionPlayOutConfigBlockFactory(module, permissionPlayOutConfigBlockProvider);
    }

    public static ConfigBlock<ConfigDocument> providePermissionPlayOutConfigBlock(CocosModule module, PermissionPlayOutConfigBlock permissionPlayOutConfigBlock) {
        // A null result from the module throws NullPointerException with this message instead of
        // reaching callers.
        return Preconditions.checkNotNull(module.providePermissionPlayOutConfigBlock(permissionPlayOutConfigBlock), "Cannot return null from a non-@Nullable @Provides method");
    }
}
