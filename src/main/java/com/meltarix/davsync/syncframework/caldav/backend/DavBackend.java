package com.meltarix.davsync.syncframework.caldav.backend;

import com.meltarix.davsync.davclient.model.webdav.Depth;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.Response;

import java.net.URI;

import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.jems.generator.Generator;
import org.dmfs.jems.procedure.Procedure;
import org.dmfs.jems.single.Single;

/**
 * Access to a DAV home collection. Modifications are queued and sent on {@link #flush()}.
 */
public interface DavBackend
{
    /**
     * The given properties of the home and its direct members.
     */
    MultistatusReader propfind(PropertyType<?>... properties);

    /**
     * Run a REPORT on the given collection (relative to the home).
     */
    MultistatusReader report(URI collection, HttpRequest<MultistatusReader> request);

    /**
     * The given properties of the given absolute URI.
     */
    MultistatusReader rawPropfind(URI uri, Depth depth, PropertyType<?>... properties);

    /**
     * The resource with its data and ETag, fetched lazily.
     */
    Single<Response> resource(URI resource);

    /**
     * Queue the deletion of the given version of a resource. The callback gets whether it succeeded.
     */
    void delete(URI resource, Procedure<Boolean> callback, String etag);

    /**
     * Queue a request; the request is created when it is sent.
     */
    void request(URI resource, Generator<? extends HttpRequest<Response>> request, Procedure<Response> callback);

    /**
     * Send all queued operations.
     */
    void flush();
}
