/*
 * Replaces Glide's loading of GlideUrl models with OkHttp. registerComponents installs a factory
 * whose loader accepts every URL. Each load gets a Fetcher that copies the URL's headers onto an
 * asynchronous call on one lazily created shared client. The response body is handed to Glide as a
 * length-checked stream and closed again in cleanup(). clear() cancels every pending call on that
 * shared client at once.
 */
package com.meltarix.portal.android.onlinestorage.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads Glide's URLs (the cloud's thumbnails, with the headers of their {@link GlideUrl}) through one OkHttp
 * client. Registered in the manifest; {@link #clear()} drops the loads still queued or running when the screen
 * that asked for them goes away.
 */
public class OkHttpGlideModule implements GlideModule {

    /**
     * Created on first use by client() and shared by every fetcher; null until then, so clear()
     * before any load does nothing.
     */
    private static OkHttpClient client;

    /**
     * Synchronized, so concurrent first loads create only one client.
     */
    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Cancels every load of this module's client that has not finished.
     */
    public static synchronized void clear() {
        if (client != null) {
            // cancelAll cancels queued and running calls alike, and each cancelled call reports to
            // its fetcher through onFailure.
            client.dispatcher().cancelAll();
        }
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Glide's defaults.
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace drops Glide's own loaders for GlideUrl to InputStream, so every such load goes
        // through this factory.
        registry.replace(GlideUrl.class, InputStream.class, new LoaderFactory());
    }

    private static final class LoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ModelLoader<GlideUrl, InputStream>() {
                @Override
                public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height,
                                                           @NonNull Options options) {
                    // The GlideUrl itself serves as the cache key of the load.
                    return new LoadData<>(url, new Fetcher(url));
                }

                @Override
                public boolean handles(@NonNull GlideUrl url) {
                    // Accepts every GlideUrl, so no other loader is tried.
                    return true;
                }
            };
        }

        @Override
        public void teardown() {
            // The client is shared.
        }
    }

    private static final class Fetcher implements DataFetcher<InputStream>, Callback {
        private final GlideUrl url;
        /**
         * Volatile because cancel() can run on a different thread than loadData().
         */
        private volatile Call call;
        /**
         * Set in loadData(); body and stream are set in onResponse and closed by cleanup().
         */
        private DataCallback<? super InputStream> callback;
        private ResponseBody body;
        private InputStream stream;

        Fetcher(GlideUrl url) {
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            Request.Builder request = new Request.Builder().url(url.toStringUrl());
            // Every header carried by the GlideUrl is copied onto the request.
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            this.callback = callback;
            // enqueue runs the call on OkHttp's dispatcher, so the callbacks below arrive on its
            // threads, not the caller's.
            call = client().newCall(request.build());
            call.enqueue(this);
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            // Network errors and cancelled calls both end up here.
            callback.onLoadFailed(e);
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) {
            // Kept even for a failed response, so cleanup() closes it.
            body = response.body();
            if (response.isSuccessful() && body != null) {
                // ContentLengthInputStream fails the read when fewer bytes arrive than
                // Content-Length announced; an unknown length of -1 is not checked.
                stream = ContentLengthInputStream.obtain(body.byteStream(), body.contentLength());
                callback.onDataReady(stream);
            } else {
                // A non-2xx code or a missing body fails with the response's message and code, for
                // example 404.
                callback.onLoadFailed(new HttpException(response.message(), response.code()));
            }
        }

        @Override
        public void cleanup() {
            // The stream is closed before the body it reads from.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
                // Nothing left to release.
            }
            if (body != null) {
                body.close();
            }
        }

        @Override
        public void cancel() {
            // The volatile field is read once, so the null check and the cancel use the same call;
            // before loadData() it is null and nothing happens.
            Call running = call;
            if (running != null) {
                running.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide the bytes came from the network.
            return DataSource.REMOTE;
        }
    }
}
