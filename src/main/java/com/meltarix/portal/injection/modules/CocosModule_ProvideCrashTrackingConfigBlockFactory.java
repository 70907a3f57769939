/*
 * Exposes CocosModule.provideCrashTrackingConfigBlock through the Dagger Factory interface,
 * turning a CrashTrackingConfigBlock taken from a provider at get() time into a
 * ConfigBlock<ConfigDocument>. The static provide method carries the module call and the null
 * check, so get() and direct callers share one code path.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideCrashTrackingConfigBlockFactory implements Factory<ConfigBlock<ConfigDocument>> {
    private final CocosModule module;

    /**
     * Deferred dependency; creating this factory does not obtain a CrashTrackingConfigBlock.
     */
    private final Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider;

    public CocosModule_ProvideCrashTrackingConfigBlockFactory(
            CocosModule module, Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider) {
        this.module = module;
        this.crashTrackingConfigBlockProvider = crashTrackingConfigBlockProvider;
    }

    @Override
    public ConfigBlock<ConfigDocument> get() {
        // Each call asks the provider again; no result is kept in this class.
        return provideCrashTrackingConfigBlock(module, crashTrackingConfigBlockProvider.get());
    }

    public static CocosModule_ProvideCrashTrackingConfigBlockFactory create(
            CocosModule module, Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider) {
        return new CocosModule_ProvideCrashTrackingConfigBlockFactory(module, crashTrackingConfigBlockProvider);
    }

    public static ConfigBlock<ConfigDocument> provideCrashTrackingConfigBlock(
            CocosModule instance, CrashTrackingConfigBlock crashTrackingConfigBlock) {
        // Throws a NullPointerException with this message when the module returns null.
        return Preconditions.checkNotNull(
                instance.provideCrashTrackingConfigBlock(crashTrackingConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
