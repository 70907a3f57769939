/*
 * Base class for WebDAV requests that send an XML body and expect a 207 multistatus answer. A
 * subclass fixes the method, body and depth in its constructor, and the final methods then build
 * the Depth header, the XML entity and the response handler from them. A successful answer is read
 * by MultistatusResponseHandler into a MultistatusReader; any other status makes handling fail.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.DavHeaders;
import com.meltarix.davsync.davclient.http.responsehandlers.MultistatusResponseHandler;
import com.meltarix.davsync.davclient.model.webdav.Depth;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;
import com.meltarix.davsync.davclient.xml.XmlRequestBody;

import java.io.IOException;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.headers.EmptyHeaders;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.methods.Method;
import org.dmfs.httpessentials.responsehandlers.FailResponseHandler;

/**
 * A WebDAV request with an XML body that is answered with a multistatus (PROPFIND, REPORT).
 */
abstract class DavRequest implements HttpRequest<MultistatusReader>
{
    /**
     * Shared by subclasses in this package; the REPORT subclasses pass REPORT, for example.
     */
    static final HttpMethod PROPFIND = new Method("PROPFIND", true);
    static final HttpMethod REPORT = new Method("REPORT", true);

    private final HttpMethod method;
    private final XmlRequestBody body;
    private final Depth depth;


    DavRequest(HttpMethod method, XmlRequestBody body, Depth depth)
    {
        this.method = method;
        this.body = body;
        this.depth = depth;
    }


    @Override
    public final HttpMethod method()
    {
        return method;
    }


    @Override
    public final Headers headers()
    {
        // Every request carries exactly one header, Depth; the REPORT subclasses send Depth.ONE.
        return EmptyHeaders.INSTANCE.withHeader(DavHeaders.DEPTH.entity(depth));
    }


    @Override
    public final HttpRequestEntity requestEntity()
    {
        // Each call wraps the same body in a new entity.
        return new XmlRequestEntity(body);
    }


    @Override
    public final HttpResponseHandler<MultistatusReader> responseHandler(HttpResponse response) throws IOException
    {
        // Only 207 Multi-Status is accepted; even 200 OK leads to the fail handler.
        if (HttpStatus.MULTISTATUS.equals(response.status()))
        {
            return new MultistatusResponseHandler();
        }
        return FailResponseHandler.getInstance();
    }
}
