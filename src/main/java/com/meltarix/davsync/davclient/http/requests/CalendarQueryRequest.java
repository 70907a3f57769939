/*
 * Sends a calendar-query REPORT with depth 1, its body built from the given query.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.model.caldav.PropertyCalendarQuery;
import com.meltarix.davsync.davclient.model.webdav.Depth;

/**
 * A calendar-query REPORT request.
 */
public final class CalendarQueryRequest extends DavRequest
{
    public CalendarQueryRequest(PropertyCalendarQuery query)
    {
        super(REPORT, query, Depth.ONE);
    }
}
