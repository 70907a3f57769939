/*
 * Supplies an OkHttpClient.Builder for injection by passing the multibound Set<Interceptor> to
 * NetworkModule.provideBaseOkHttpBuilder. The get() method resolves the interceptor set each time
 * and delegates to the static helper, which rejects a null builder. The two OkHttpClient factories
 * depend on the builder this produces.
 */
package com.meltarix.portal.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * A {@link Factory} implementation for {@link NetworkModule#provideBaseOkHttpBuilder(Set)}.
 * @see dagger.Provides
 * @see dagger.Module
 * @see <a href="https://google.github.io/dagger/users-guide.html">https://google.github.io/dagger/users-guide.html</a>
 */
public final class NetworkModule_ProvideBaseOkHttpBuilderFactory implements Factory<OkHttpClient.Builder> {
    private final NetworkModule module;
    /**
     * Provides the merged interceptor set that is added to the builder.
     */
    private final Provider<Set<Interceptor>> interceptorsProvider;

    public NetworkModule_ProvideBaseOkHttpBuilderFactory(NetworkModule module, Provider<Set<Interceptor>> interceptorsProvider) {
        this.module = module;
        this.interceptorsProvider = interceptorsProvider;
    }

    @Override
    public OkHttpClient.Builder get() {
        // Each get() builds a new builder, so callers that mutate it, like the non-redirect
        // client, do not affect one another.
        return provideBaseOkHttpBuilder(module, interceptorsProvider.get());
    }

    public static NetworkModule_ProvideBaseOkHttpBuilderFactory create(NetworkModule module, Provider<Set<Interceptor>> interceptorsProvider) {
        return new NetworkModule_ProvideBaseOkHttpBuilderFactory(module, interceptorsProvider);
    }

    public static OkHttpClient.Builder provideBaseOkHttpBuilder(NetworkModule instance, Set<Interceptor> interceptors) {
        // A null builder from the module fails here with a NullPointerException and the message
        // below.
        return Preconditions.checkNotNull(
                instance.provideBaseOkHttpBuilder(interceptors),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
