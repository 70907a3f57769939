/*
 * Builds the OkHttpClient bound by ApplicationModule, feeding it a RequestsInterceptor. Each get()
 * first asks requestsInterceptorProvider for an interceptor and then passes it with the stored
 * module to the static provideOkHttpClient. Whether clients share one interceptor therefore
 * depends on how that provider is scoped, not on this class.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.lib.rest.RequestsInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    private final ApplicationModule module;

    /**
     * Read on every get(), never at construction, so the interceptor is resolved lazily each time
     * a client is requested.
     */
    private final Provider<RequestsInterceptor> requestsInterceptorProvider;

    public ApplicationModule_ProvideOkHttpClientFactory(ApplicationModule module,
            Provider<RequestsInterceptor> requestsInterceptorProvider) {
        this.module = module;
        this.requestsInterceptorProvider = requestsInterceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(module, requestsInterceptorProvider.get());
    }

    public static ApplicationModule_ProvideOkHttpClientFactory create(ApplicationModule module,
            Provider<RequestsInterceptor> requestsInterceptorProvider) {
        return new ApplicationModule_ProvideOkHttpClientFactory(module, requestsInterceptorProvider);
    }

    /**
     * Static so a caller with an interceptor in hand can skip the provider; a null client from the
     * module raises NullPointerException with this message.
     */
    public static OkHttpClient provideOkHttpClient(ApplicationModule instance, RequestsInterceptor requestsInterceptor) {
        return Preconditions.checkNotNull(instance.provideOkHttpClient(requestsInterceptor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
