/*
 * Derives a calendar's name and colour from its PROPFIND response. When there is no display name,
 * the last path segment of the href is used instead. The calendar is always reported as writable.
 */
package com.meltarix.davsync.syncframework.caldav.calendars.entities;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarEntity;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.NullSafe;


/**
 * The name and colour of a CalDAV calendar, as the server's PROPFIND response tells them.
 */
public final class CalDavResponseCalendarEntity implements CalendarEntity
{
    private final Response response;


    public CalDavResponseCalendarEntity(Response response)
    {
        this.response = response;
    }


    @Override
    public String name()
    {
        // The display name counts only with a 200 status and a non-null value; any other status,
        // such as 404, falls through to the path.
        if (HttpStatus.OK.equals(response.propertyStatus(DavProperties.DISPLAY_NAME)) && response.propertyValue(DavProperties.DISPLAY_NAME) != null)
        {
            return response.propertyValue(DavProperties.DISPLAY_NAME);
        }
        // no display name, use the last path segment of the calendar
        String path = response.href().getPath();
        // Example: the href path /cal/home/work/ loses its trailing slash to give /cal/home/work,
        // and the text after the last slash, work, becomes the name.
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }


    @Override
    public Optional<Integer> color()
    {
        // A colour with any status other than 200 gives an absent Optional, and so does a null
        // value.
        return new NullSafe<>(HttpStatus.OK.equals(response.propertyStatus(DavProperties.CALENDAR_COLOR))
                ? response.propertyValue(DavProperties.CALENDAR_COLOR) : null);
    }


    @Override
    public boolean writable()
    {
        // the calendars of the calendar home are the user's own ones
        return true;
    }


    @Override
    public Id<CalendarEntity> id()
    {
        return ID;
    }
}
