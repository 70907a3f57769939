/*
 * Exposes SmartDriveModule's unscoped CloudCoreDataCleaner binding through Dagger's Factory
 * interface. Each get() reads a Context from contextProvider and passes it with the stored module
 * to the static provideCloudCoreDataCleaner, so every call yields whatever new cleaner the module
 * constructs.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.data.CloudCoreDataCleaner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SmartDriveModule_ProvideCloudCoreDataCleanerFactory
        implements
        Factory<CloudCoreDataCleaner> {
    private final SmartDriveModule module;

    private final Provider<Context> contextProvider;

    public SmartDriveModule_ProvideCloudCoreDataCleanerFactory(SmartDriveModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public CloudCoreDataCleaner get() {
        return provideCloudCoreDataCleaner(module, contextProvider.get());
    }

    public static SmartDriveModule_ProvideCloudCoreDataCleanerFactory create(
            SmartDriveModule module, Provider<Context> contextProvider) {
        return new SmartDriveModule_ProvideCloudCoreDataCleanerFactory(module, contextProvider);
    }

    /**
     * Static path for callers holding a module and Context; checkNotNull throws
     * NullPointerException with this message if the module returns null.
     */
    public static CloudCoreDataCleaner provideCloudCoreDataCleaner(SmartDriveModule instance, Context context) {
        return Preconditions.checkNotNull(
                instance.provideCloudCoreDataCleaner(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
