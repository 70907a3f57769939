/*
 * A PUT whose handler turns every answer into a Response, so the caller sees the status and ETag
 * instead of an exception.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.http.responsehandlers.ResponseHttpResponseHandler;
import com.meltarix.davsync.davclient.model.webdav.Response;

import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;

/**
 * Creates a new resource and answers the outcome, whatever its status, as a {@link Response} (its ETag as getetag).
 */
public final class CreateForResponse extends PutRequest<Response>
{
    public CreateForResponse(HttpRequestEntity entity)
    {
        super(entity);
    }


    @Override
    public HttpResponseHandler<Response> responseHandler(HttpResponse response)
    {
        // Unlike CreateRequest, there is no status check, so for example a 412 answer reaches the
        // caller as a Response.
        return new ResponseHttpResponseHandler(response);
    }
}
