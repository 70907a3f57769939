/*
 * Lists the responses of a calendar-query REPORT that asks the backend for the given properties of
 * the calendar's events.
 */
package com.meltarix.davsync.syncframework.caldav.backend;

import com.meltarix.davsync.davclient.http.requests.CalendarQueryRequest;
import com.meltarix.davsync.davclient.model.caldav.PropertyCalendarQuery;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.Response;

import java.net.URI;
import java.util.Iterator;

/**
 * The given properties of all events of a calendar, read with a calendar-query REPORT each time it is iterated.
 */
public final class CalendarQueryResult implements Iterable<Response>
{
    private final DavBackend backend;
    private final URI calendar;
    private final Iterable<PropertyType<?>> properties;


    public CalendarQueryResult(DavBackend backend, URI calendar, Iterable<PropertyType<?>> properties)
    {
        this.backend = backend;
        this.calendar = calendar;
        this.properties = properties;
    }


    @Override
    public Iterator<Response> iterator()
    {
        // Nothing is cached: every call to iterator() sends a new REPORT, so iterating twice costs
        // two requests and may see different results.
        return backend.report(calendar, new CalendarQueryRequest(new PropertyCalendarQuery(properties)));
    }
}
