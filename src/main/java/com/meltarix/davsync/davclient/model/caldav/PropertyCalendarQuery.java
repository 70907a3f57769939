/*
 * Writes a CalDAV calendar-query element: a DAV:prop list of the requested properties, followed by
 * a fixed filter. The filter nests a VEVENT comp-filter inside a VCALENDAR comp-filter, so the
 * server matches only calendar objects that contain events. To-dos and journals are not selected.
 */
package com.meltarix.davsync.davclient.model.caldav;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.model.webdav.PropertyPropFind;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.xml.XmlRequestBody;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * A CalDAV calendar-query body (RFC 4791, 7.8) asking for the given properties of all events of a calendar.
 */
public final class PropertyCalendarQuery implements XmlRequestBody
{
    private final Iterable<PropertyType<?>> properties;


    public PropertyCalendarQuery(Iterable<PropertyType<?>> properties)
    {
        this.properties = properties;
    }


    @Override
    public void write(XmlSerializer serializer) throws IOException
    {
        serializer.startTag(DavProperties.NS_CALDAV, "calendar-query");
        PropertyPropFind.writeProp(serializer, properties);
        serializer.startTag(DavProperties.NS_CALDAV, "filter");
        serializer.startTag(DavProperties.NS_CALDAV, "comp-filter");
        // An attribute must directly follow its start tag, before any child; the null namespace
        // leaves it unprefixed.
        serializer.attribute(null, "name", "VCALENDAR");
        serializer.startTag(DavProperties.NS_CALDAV, "comp-filter");
        serializer.attribute(null, "name", "VEVENT");
        // The inner filter is closed with no further conditions, so any VEVENT matches whatever
        // its time range.
        serializer.endTag(DavProperties.NS_CALDAV, "comp-filter");
        serializer.endTag(DavProperties.NS_CALDAV, "comp-filter");
        serializer.endTag(DavProperties.NS_CALDAV, "filter");
        serializer.endTag(DavProperties.NS_CALDAV, "calendar-query");
    }
}
