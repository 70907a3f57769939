/*
 * Assembles a Retrofit instance for one base URL and creates a service interface from it. The
 * OkHttpClient is either the one set beforehand or a new client carrying RequestsInterceptor.
 * Service methods may return RxJava 2 types, and bodies go through Jackson with a
 * SafeObjectMapper. The setters must be called before build, because each build reads the fields
 * then and makes its own client, mapper and Retrofit.
 */
package com.meltarix.portal.android.lib.retrofit;

import android.content.Context;

import com.meltarix.portal.android.lib.json.SafeObjectMapper;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds Retrofit services for a base URL. Bodies are read and written as JSON; without an own
 * client, a client that sends the app's headers is used.
 */
public class RetrofitServiceBuilder {

    private final Context context;
    private final String baseUrl;
    /**
     * Null until setOkHttpClient is called; a client given here gets no RequestsInterceptor added.
     */
    private OkHttpClient okHttpClient;
    private boolean nullOnEmpty;

    public RetrofitServiceBuilder(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    public RetrofitServiceBuilder setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    /**
     * Makes an empty response body read as null instead of failing the JSON parsing.
     */
    public RetrofitServiceBuilder enableNullOnEmptyConverter() {
        this.nullOnEmpty = true;
        return this;
    }

    /**
     * @throws IllegalArgumentException if the base URL is no valid http(s) URL.
     */
    public <T> T build(Class<T> service) {
        OkHttpClient client = okHttpClient != null ? okHttpClient
                : new OkHttpClient.Builder().addInterceptor(new RequestsInterceptor(context)).build();
        SafeObjectMapper objectMapper = new SafeObjectMapper();
        objectMapper.findAndRegisterModules();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        if (nullOnEmpty) {
            // Added before Jackson because Retrofit asks converter factories in order;
            // nextResponseBodyConverter then skips past this factory to Jackson.
            builder.addConverterFactory(new NullOnEmptyConverterFactory());
        }
        return builder.addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .build()
                .create(service);
    }

    /**
     * Handles only response bodies; request bodies fall through to Jackson.
     */
    private static class NullOnEmptyConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    // Only a declared length of 0 counts as empty; an unknown length (-1) still
                    // goes to Jackson.
                    if (body.contentLength() == 0) {
                        return null;
                    }
                    return delegate.convert(body);
                }
            };
        }
    }
}
