/*
 * Exposes ApplicationModule's NetworkUtils binding as a Dagger Factory. Each get() reads a Context
 * from contextProvider and passes it with the stored module to the static provideNetworkUtils, so
 * the Context is fetched anew on every call and no NetworkUtils is cached here.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideNetworkUtilsFactory implements Factory<NetworkUtils> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideNetworkUtilsFactory(ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public NetworkUtils get() {
        return provideNetworkUtils(module, contextProvider.get());
    }

    public static ApplicationModule_ProvideNetworkUtilsFactory create(ApplicationModule module,
            Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideNetworkUtilsFactory(module, contextProvider);
    }

    /**
     * Lets callers holding a module and Context build NetworkUtils directly; a null from the
     * module throws NullPointerException with this message.
     */
    public static NetworkUtils provideNetworkUtils(ApplicationModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideNetworkUtils(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
