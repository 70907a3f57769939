/*
 * Supplies the SharedPreferences returned by CocosModule.provideConfigHandlerSharedPreferences,
 * taking the Context from an injected provider. Unlike the config-block factories its output is
 * SharedPreferences, but the path is the same: get() resolves the Context and the static helper
 * calls the module and rejects null.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideConfigHandlerSharedPreferencesFactory implements Factory<SharedPreferences> {
    private final CocosModule module;

    /**
     * The Context is fetched on each get(), not captured at construction.
     */
    private final Provider<Context> contextProvider;

    public CocosModule_ProvideConfigHandlerSharedPreferencesFactory(
            CocosModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferences get() {
        return provideConfigHandlerSharedPreferences(module, contextProvider.get());
    }

    public static CocosModule_ProvideConfigHandlerSharedPreferencesFactory create(
            CocosModule module, Provider<Context> contextProvider) {
        return new CocosModule_ProvideConfigHandlerSharedPreferencesFactory(module, contextProvider);
    }

    public static SharedPreferences provideConfigHandlerSharedPreferences(CocosModule instance, Context context) {
        // A null SharedPreferences from the module fails here with a NullPointerException.
        return Preconditions.checkNotNull(
                instance.provideConfigHandlerSharedPreferences(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
