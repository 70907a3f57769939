/*
 * Base for PUT requests whose headers are fixed at construction: one constructor sets
 * If-None-Match: *, the other sets If-Match with an ETag. method, headers and requestEntity are
 * final, so a subclass decides only how the response is read.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.DavHeaders;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.headers.EmptyHeaders;
import org.dmfs.httpessentials.headers.Headers;

/**
 * A conditional PUT: If-None-Match: * creates a resource only if it doesn't exist, If-Match: etag replaces only the
 * given version.
 */
abstract class PutRequest<T> implements HttpRequest<T>
{
    private final HttpRequestEntity entity;
    /**
     * Built once, so every execution of this request sends the same precondition.
     */
    private final Headers headers;


    /**
     * A request that creates a new resource.
     */
    PutRequest(HttpRequestEntity entity)
    {
        this.entity = entity;
        // "*" matches any existing version, so the PUT fails instead of overwriting a resource
        // that is already there.
        this.headers = EmptyHeaders.INSTANCE.withHeader(DavHeaders.IF_NONE_MATCH.entity("*"));
    }


    /**
     * A request that updates the given version of a resource.
     */
    PutRequest(HttpRequestEntity entity, String etag)
    {
        this.entity = entity;
        this.headers = EmptyHeaders.INSTANCE.withHeader(DavHeaders.IF_MATCH.entity(etag));
    }


    @Override
    public final HttpMethod method()
    {
        return HttpMethod.PUT;
    }


    @Override
    public final Headers headers()
    {
        return headers;
    }


    @Override
    public final HttpRequestEntity requestEntity()
    {
        return entity;
    }
}
