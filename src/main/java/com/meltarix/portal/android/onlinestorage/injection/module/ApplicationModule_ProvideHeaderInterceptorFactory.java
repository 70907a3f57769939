/*
 * Wraps ApplicationModule's RequestsInterceptor binding in Dagger's Factory interface. Each get()
 * takes a fresh Context from contextProvider and delegates to the static provideHeaderInterceptor
 * with the stored module, so no interceptor is cached at this level.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.portal.android.lib.rest.RequestsInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideHeaderInterceptorFactory implements Factory<RequestsInterceptor> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideHeaderInterceptorFactory(ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public RequestsInterceptor get() {
        return provideHeaderInterceptor(module, contextProvider.get());
    }

    public static ApplicationModule_ProvideHeaderInterceptorFactory create(ApplicationModule module,
            Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideHeaderInterceptorFactory(module, contextProvider);
    }

    /**
     * Usable without a factory instance; if the module returns null, checkNotNull throws
     * NullPointerException carrying the message rather than returning it.
     */
    public static RequestsInterceptor provideHeaderInterceptor(ApplicationModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideHeaderInterceptor(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
