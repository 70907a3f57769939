/*
 * Okhttp interceptor that rebuilds each outgoing request with the two app headers and passes it on
 * down the chain. header() replaces any value of the same name the caller set. The HeaderProvider
 * is built once per interceptor but is asked for both values on every request.
 */
package com.meltarix.portal.android.lib.rest;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's User-Agent and X-UI-APP headers to every request.
 */
public class RequestsInterceptor implements Interceptor {

    private final HeaderProvider headerProvider;

    public RequestsInterceptor(Context context) {
        this.headerProvider = new HeaderProvider(context);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("User-Agent", headerProvider.getUserAgent())
                .header("X-UI-APP", headerProvider.getXuiAppHeader())
                .build();
        return chain.proceed(request);
    }
}
