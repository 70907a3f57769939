/*
 * Supplies the Interceptor that NetworkModule.provideHeaderInterceptor builds from a Context,
 * which is the element that method contributes to the interceptor set. The get() method resolves
 * the Context each time and delegates to the static helper, which rejects a null interceptor.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * A {@link Factory} implementation for {@link NetworkModule#provideHeaderInterceptor(Context)}.
 * @see dagger.Provides
 * @see dagger.Module
 * @see <a href="https://google.github.io/dagger/users-guide.html">https://google.github.io/dagger/users-guide.html</a>
 */
public final class NetworkModule_ProvideHeaderInterceptorFactory implements Factory<Interceptor> {
    private final NetworkModule module;
    private final Provider<Context> contextProvider;

    public NetworkModule_ProvideHeaderInterceptorFactory(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Interceptor get() {
        // A new RequestsInterceptor is created on every call, because this factory holds no
        // instance and the module method constructs one each time.
        return provideHeaderInterceptor(module, contextProvider.get());
    }

    public static NetworkModule_ProvideHeaderInterceptorFactory create(NetworkModule module, Provider<Context> contextProvider) {
        return new NetworkModule_ProvideHeaderInterceptorFactory(module, contextProvider);
    }

    public static Interceptor provideHeaderInterceptor(NetworkModule instance, Context context) {
        // A null interceptor from the module would raise a NullPointerException with the message
        // below.
        return Preconditions.checkNotNull(
                instance.provideHeaderInterceptor(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
