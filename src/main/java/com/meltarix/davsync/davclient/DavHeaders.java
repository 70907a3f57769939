/*
 * Holds the typed header descriptors for WebDAV requests and answers. ETag, If-Match and
 * If-None-Match are read and written as plain strings, and Depth is converted to and from the
 * Depth model.
 */
package com.meltarix.davsync.davclient;

import com.meltarix.davsync.davclient.http.headers.DepthHeaderConverter;
import com.meltarix.davsync.davclient.http.headers.PlainStringHeaderConverter;
import com.meltarix.davsync.davclient.model.webdav.Depth;

import org.dmfs.httpessentials.headers.BasicSingletonHeaderType;
import org.dmfs.httpessentials.headers.SingletonHeaderType;

/**
 * The HTTP headers of WebDAV requests and answers.
 */
public final class DavHeaders
{
    public static final SingletonHeaderType<String> ETAG = new BasicSingletonHeaderType<>("ETag", new PlainStringHeaderConverter());
    public static final SingletonHeaderType<String> IF_MATCH = new BasicSingletonHeaderType<>("If-Match", new PlainStringHeaderConverter());
    public static final SingletonHeaderType<String> IF_NONE_MATCH = new BasicSingletonHeaderType<>("If-None-Match", new PlainStringHeaderConverter());
    /**
     * Requests set a Depth object, not raw text, and DepthHeaderConverter turns it into the header
     * value; DavRequest sends this header with every PROPFIND and REPORT.
     */
    public static final SingletonHeaderType<Depth> DEPTH = new BasicSingletonHeaderType<>("Depth", new DepthHeaderConverter());


    private DavHeaders()
    {
    }
}
