/*
 * Exposes ApplicationModule's ResourceHelper binding as a Dagger Factory. Each get() fetches a
 * Context from contextProvider and passes it, with the stored module, to the static
 * provideResourceHelper, so the Context is looked up per call and no helper is kept here.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideResourceHelperFactory implements Factory<ResourceHelper> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideResourceHelperFactory(ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ResourceHelper get() {
        return provideResourceHelper(module, contextProvider.get());
    }

    public static ApplicationModule_ProvideResourceHelperFactory create(ApplicationModule module,
            Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideResourceHelperFactory(module, contextProvider);
    }

    /**
     * Can be called without a factory instance; a null ResourceHelper from the module raises
     * NullPointerException with this message.
     */
    public static ResourceHelper provideResourceHelper(ApplicationModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideResourceHelper(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
