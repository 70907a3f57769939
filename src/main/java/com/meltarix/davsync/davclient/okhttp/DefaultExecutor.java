/*
 * Runs the DAV client's HTTP requests by handing each one to an httpessentials OkHttpExecutor.
 * That executor's OkHttp client has fixed timeouts and doesn't follow redirects.
 */
package com.meltarix.davsync.davclient.okhttp;

import android.content.Context;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.exceptions.RedirectionException;
import org.dmfs.httpessentials.exceptions.UnexpectedStatusException;
import org.dmfs.httpessentials.okhttp.OkHttpExecutor;

/**
 * The {@link HttpRequestExecutor} of the DAV client: an OkHttp client with the timeouts of a background sync.
 */
public final class DefaultExecutor implements HttpRequestExecutor
{
    private final HttpRequestExecutor delegate;


    public DefaultExecutor(Context context)
    {
        // The connect timeout is 30 s and the read and write timeouts are 60 s each. With
        // redirects turned off, a 3xx answer goes back to the caller of execute instead of being
        // followed by OkHttp.
        this.delegate = new OkHttpExecutor(() -> new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .followRedirects(false)
                .build());
    }


    @Override
    public <T> T execute(URI uri, HttpRequest<T> request)
            throws IOException, ProtocolError, ProtocolException, RedirectionException, UnexpectedStatusException
    {
        // No retry or error handling is added here, so every exception of the delegate passes
        // straight through to the caller.
        return delegate.execute(uri, request);
    }
}
