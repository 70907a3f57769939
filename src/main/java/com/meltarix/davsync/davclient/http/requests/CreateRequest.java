/*
 * A PUT that creates a resource. Only a success status is accepted, and the result is the ETag
 * from the answer headers.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.DavHeaders;

import java.io.IOException;

import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.responsehandlers.FailResponseHandler;
import org.dmfs.httpessentials.responsehandlers.TrivialResponseHandler;

/**
 * Creates a new resource. Answers the new ETag (null if the server sends none), fails on any other status than success.
 */
public final class CreateRequest extends PutRequest<String>
{
    public CreateRequest(HttpRequestEntity entity)
    {
        super(entity);
    }


    @Override
    public HttpResponseHandler<String> responseHandler(HttpResponse response) throws IOException
    {
        // The fail handler makes handling throw for any status that is not success.
        if (!response.status().isSuccess())
        {
            return FailResponseHandler.getInstance();
        }
        // The ETag is read from the headers before the body is handled; if the header is missing,
        // the result is null.
        String etag = response.headers().contains(DavHeaders.ETAG) ? response.headers().header(DavHeaders.ETAG).value() : null;
        return ignored -> {
            // TrivialResponseHandler deals with the body, its null result is discarded and the
            // ETag captured above is returned.
            new TrivialResponseHandler<>(null).handleResponse(ignored);
            return etag;
        };
    }
}
