/*
 * Supplies the default OkHttpClient by passing an OkHttpClient.Builder from its provider to
 * NetworkModule.provideOkHttpClient. The get() method resolves the builder each time and delegates
 * to the static helper, which rejects a null client.
 */
package com.meltarix.portal.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link Factory} implementation for {@link NetworkModule#provideOkHttpClient(OkHttpClient.Builder)}.
 * @see dagger.Provides
 * @see dagger.Module
 * @see <a href="https://google.github.io/dagger/users-guide.html">https://google.github.io/dagger/users-guide.html</a>
 */
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;
    /**
     * Yields the base builder configured by provideBaseOkHttpBuilder. That builder is not changed
     * further before build().
     */
    private final Provider<OkHttpClient.Builder> builderProvider;

    public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    @Override
    public OkHttpClient get() {
        // Each call builds a separate client from a new builder. This factory caches none, so any
        // sharing comes only from scoping on the bindings.
        return provideOkHttpClient(module, builderProvider.get());
    }

    public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
        return new NetworkModule_ProvideOkHttpClientFactory(module, builderProvider);
    }

    public static OkHttpClient provideOkHttpClient(NetworkModule instance, OkHttpClient.Builder builder) {
        // A null client from the module throws a NullPointerException with the message below.
        return Preconditions.checkNotNull(
                instance.provideOkHttpClient(builder),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
