/*
 * Sends a calendar-multiget REPORT with depth 1, its body built from the given multiget.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.model.caldav.PropertyCalendarMultiGet;
import com.meltarix.davsync.davclient.model.webdav.Depth;

/**
 * A calendar-multiget REPORT request.
 */
public final class CalendarMultiGetRequest extends DavRequest
{
    public CalendarMultiGetRequest(PropertyCalendarMultiGet multiGet)
    {
        super(REPORT, multiGet, Depth.ONE);
    }
}
