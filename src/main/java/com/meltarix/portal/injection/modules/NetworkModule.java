/*
 * Wires the HTTP stack for injection. It provides a shared OkHttpClient.Builder configured for
 * HTTP/1.1 only, with a five-connection pool and 32-second timeouts, plus every Interceptor in the
 * injected set. Two clients are built from that builder: a default one and one qualified by
 * NON_REDIRECT_CLIENT that does not follow redirects. The interceptor set is assembled through
 * multibinding: the header interceptor is added as one element, and the empty set contributes
 * none. It also exposes a new MailCommunicatorProvider.
 */
package com.meltarix.portal.injection.modules;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;
import dagger.multibindings.IntoSet;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import javax.inject.Named;

/**
 * Provides a {@link MailCommunicatorProvider}.
 */

@dagger.Module
@SuppressLint("LogNotTimber")
public class NetworkModule {

    /** Qualifies the client that does not follow redirects. */
    public static final String NON_REDIRECT_CLIENT = "non-redirect-client";

    /**
     * Used in seconds for the write, read and connect timeouts below.
     */
    private static final int OKHTTP_DEFAULT_TIMEOUT = 32;

    @Provides
    MailCommunicatorProvider provideMailCommunicatorProvider() {
        return new MailCommunicatorProvider();
    }

    @Provides
    OkHttpClient provideOkHttpClient(OkHttpClient.Builder builder) {
        // The builder arrives from provideBaseOkHttpBuilder, so this client carries the protocol,
        // pool, timeout and interceptor settings made there and follows redirects as OkHttp does
        // by default.
        return builder.build();
    }

    @Provides
    @Named(NON_REDIRECT_CLIENT)
    OkHttpClient provideNonRedirectOkHttpClient(OkHttpClient.Builder builder) {
        // Redirects are switched off on the injected builder. That method has no scope annotation,
        // so each request gets a new builder, and the change does not leak into the default
        // client.
        return builder.followRedirects(false).build();
    }

    @Provides
    OkHttpClient.Builder provideBaseOkHttpBuilder(Set<Interceptor> interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The ConnectionPool arguments are at most 5 idle connections, each kept alive for 5
        // minutes. Restricting protocols to HTTP_1_1 keeps OkHttp from negotiating HTTP/2.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES))
                .writeTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // Interceptors are added in the set's iteration order, which is the order OkHttp runs them
        // in. With the bindings here, the set holds only the RequestsInterceptor.
        for (Interceptor interceptor: interceptors) {
            builder.addInterceptor(interceptor);
        }
        return builder;
    }

    @Provides
    @IntoSet
    Interceptor provideHeaderInterceptor(Context context) {
        // With @IntoSet, this single RequestsInterceptor becomes one element of the
        // Set<Interceptor> that the builder consumes.
        return new RequestsInterceptor(context);
    }

    @Provides
    @ElementsIntoSet
    Set<Interceptor> provideHttpLoggingInterceptor() {
        // With @ElementsIntoSet, each element of the returned set is merged into Set<Interceptor>.
        // Returning an empty set adds nothing, yet the multibinding stays declared.
        return Collections.emptySet();
    }

    private static void logHttpMessage(String message) {
        Log.v("HttpLogger", message);
    }
}
