/*
 * A conditional PUT over a known version whose answer is always turned into a Response by
 * ResponseHttpResponseHandler, whether it succeeded or not. The caller therefore reads the status
 * itself instead of catching a failure.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.http.responsehandlers.ResponseHttpResponseHandler;
import com.meltarix.davsync.davclient.model.webdav.Response;

import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;

/**
 * Replaces the given version of a resource and answers the outcome, whatever its status, as a {@link Response} (its ETag as getetag).
 */
public final class UpdateForResponse extends PutRequest<Response>
{
    public UpdateForResponse(HttpRequestEntity entity, String etag)
    {
        super(entity, etag);
    }


    @Override
    public HttpResponseHandler<Response> responseHandler(HttpResponse response)
    {
        // No status check is made, so nothing is thrown here for an error status.
        return new ResponseHttpResponseHandler(response);
    }
}
