/*
 * Builds a conditional WebDAV DELETE with no body and a single If-Match header made from the
 * stored ETag, then maps the server's status onto a result. Only a success status yields a
 * handler, and that handler always answers true. Any other status picks the library's failing
 * handler, so a caller sees a failure and never a false result.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.DavHeaders;

import java.io.IOException;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.entities.EmptyHttpRequestEntity;
import org.dmfs.httpessentials.headers.EmptyHeaders;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.responsehandlers.FailResponseHandler;
import org.dmfs.httpessentials.responsehandlers.TrivialResponseHandler;

/**
 * Deletes the given version of a resource ("*" for any version). Fails on any status other than success.
 */
public final class DeleteRequest implements HttpRequest<Boolean>
{
    /**
     * Sent verbatim in If-Match, so the server deletes only while its current version matches this
     * value.
     */
    private final String etag;


    public DeleteRequest(String etag)
    {
        this.etag = etag;
    }


    @Override
    public HttpMethod method()
    {
        return HttpMethod.DELETE;
    }


    @Override
    public Headers headers()
    {
        return EmptyHeaders.INSTANCE.withHeader(DavHeaders.IF_MATCH.entity(etag));
    }


    @Override
    public HttpRequestEntity requestEntity()
    {
        return EmptyHttpRequestEntity.INSTANCE;
    }


    @Override
    public HttpResponseHandler<Boolean> responseHandler(HttpResponse response) throws IOException
    {
        // Any other status lands here, for example a 412 Precondition Failed when the resource
        // changed after the ETag was read.
        if (!response.status().isSuccess())
        {
            return FailResponseHandler.getInstance();
        }
        return new TrivialResponseHandler<>(true);
    }
}
