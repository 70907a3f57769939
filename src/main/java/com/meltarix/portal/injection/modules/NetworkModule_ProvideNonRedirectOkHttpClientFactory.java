/*
 * Supplies the OkHttpClient qualified as NON_REDIRECT_CLIENT by passing an OkHttpClient.Builder
 * from its provider to NetworkModule.provideNonRedirectOkHttpClient. The get() method resolves the
 * builder each time and delegates to the static helper, which rejects a null client.
 */
package com.meltarix.portal.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link Factory} implementation for {@link NetworkModule#provideNonRedirectOkHttpClient(OkHttpClient.Builder)}.
 * @see dagger.Provides
 * @see dagger.Module
 * @see <a href="https://google.github.io/dagger/users-guide.html">https://google.github.io/dagger/users-guide.html</a>
 */
public final class NetworkModule_ProvideNonRedirectOkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;
    /**
     * Yields the base builder with the shared timeouts, pool and interceptors. The module method
     * then turns off redirects on it.
     */
    private final Provider<OkHttpClient.Builder> builderProvider;

    public NetworkModule_ProvideNonRedirectOkHttpClientFactory(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    @Override
    public OkHttpClient get() {
        // A new builder, and so a new client, is produced on each call. Any sharing depends on how
        // the builder and client bindings are scoped.
        return provideNonRedirectOkHttpClient(module, builderProvider.get());
    }

    public static NetworkModule_ProvideNonRedirectOkHttpClientFactory create(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
        return new NetworkModule_ProvideNonRedirectOkHttpClientFactory(module, builderProvider);
    }

    public static OkHttpClient provideNonRedirectOkHttpClient(NetworkModule instance, OkHttpClient.Builder builder) {
        // A null client from the module fails here with a NullPointerException and the message
        // below.
        return Preconditions.checkNotNull(
                instance.provideNonRedirectOkHttpClient(builder),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
