/*
 * Sends a sync-collection REPORT whose XML body carries the sync token, the sync level and the
 * property names, with a fixed depth header. Only a 207 Multi-Status answer is read, by a
 * SyncMultistatusResponseHandler that yields a reader over the changed members plus the new sync
 * token. Every other status goes to the failing handler. The body is built once and reused for
 * each execution.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.DavHeaders;
import com.meltarix.davsync.davclient.http.responsehandlers.SyncMultistatusResponseHandler;
import com.meltarix.davsync.davclient.model.webdav.Depth;
import com.meltarix.davsync.davclient.model.webdav.PropertySyncCollection;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.SyncLevel;
import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;

import java.io.IOException;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.headers.EmptyHeaders;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.responsehandlers.FailResponseHandler;

/**
 * A sync-collection REPORT request (RFC 6578). An invalid sync token fails with the server's status (412 or 403).
 */
public final class SyncCollectionRequest implements HttpRequest<SyncMultistatusReader>
{
    /**
     * Created in the constructor and never changed; each requestEntity call wraps it in a new
     * XmlRequestEntity, which serializes it again.
     */
    private final PropertySyncCollection body;


    public SyncCollectionRequest(Iterable<PropertyType<?>> properties, SyncLevel syncLevel, String syncToken)
    {
        this.body = new PropertySyncCollection(properties, syncLevel, syncToken);
    }


    @Override
    public HttpMethod method()
    {
        return DavRequest.REPORT;
    }


    @Override
    public Headers headers()
    {
        // RFC 6578 makes the depth header 0 for a sync-collection report
        return EmptyHeaders.INSTANCE.withHeader(DavHeaders.DEPTH.entity(Depth.ZERO));
    }


    @Override
    public HttpRequestEntity requestEntity()
    {
        return new XmlRequestEntity(body);
    }


    @Override
    public HttpResponseHandler<SyncMultistatusReader> responseHandler(HttpResponse response) throws IOException
    {
        // Even a 200 OK fails here, because only a multistatus answer can be turned into a reader
        // of members and a token.
        if (HttpStatus.MULTISTATUS.equals(response.status()))
        {
            return new SyncMultistatusResponseHandler();
        }
        return FailResponseHandler.getInstance();
    }
}
