/*
 * Supplies the SharedPreferences that CocosModule.provideTimeoutSharedPreferences builds from an
 * Android Context. get() resolves the Context from its provider on each call and hands it to the
 * static provideTimeoutSharedPreferences. That method null-checks the module's result.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"nullness:methodref.param", "nullness:argument.type.incompatible", "nullness:return.type.incompatible"})
public final class CocosModule_ProvideTimeoutSharedPreferencesFactory implements Factory<SharedPreferences> {
    private final CocosModule module;

    private final Provider<Context> contextProvider;

    public CocosModule_ProvideTimeoutSharedPreferencesFactory(CocosModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferences get() {
        // Which SharedPreferences object comes back, and whether it is the same one each time, is
        // decided by the module method and the Context, not by this factory.
        return provideTimeoutSharedPreferences(module, contextProvider.get());
    }

    public static CocosModule_ProvideTimeoutSharedPreferencesFactory create(CocosModule module, Provider<Context> contextProvider) {
        return new CocosModule_ProvideTimeoutSharedPreferencesFactory(module, contextProvider);
    }

    public static SharedPreferences provideTimeoutSharedPreferences(CocosModule module, Context context) {
        // A null SharedPreferences from the module ends in NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideTimeoutSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
