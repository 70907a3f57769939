/*
 * Wraps SmartDriveModule's unscoped HeaderProvider binding in Dagger's Factory interface. Each
 * get() fetches a Context from contextProvider and hands it with the stored module to the static
 * provideHeaderProvider, which constructs a new HeaderProvider on every call.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.portal.android.lib.rest.HeaderProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SmartDriveModule_ProvideHeaderProviderFactory implements Factory<HeaderProvider> {
    private final SmartDriveModule module;

    private final Provider<Context> contextProvider;

    public SmartDriveModule_ProvideHeaderProviderFactory(SmartDriveModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public HeaderProvider get() {
        return provideHeaderProvider(module, contextProvider.get());
    }

    public static SmartDriveModule_ProvideHeaderProviderFactory create(SmartDriveModule module,
            Provider<Context> contextProvider) {
        return new SmartDriveModule_ProvideHeaderProviderFactory(module, contextProvider);
    }

    /**
     * Callable without a factory instance; a null HeaderProvider from the module throws
     * NullPointerException with this message.
     */
    public static HeaderProvider provideHeaderProvider(SmartDriveModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideHeaderProvider(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
