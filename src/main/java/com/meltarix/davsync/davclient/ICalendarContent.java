/*
 * Wraps one parsed iCalendar as an HTTP request body. The calendar is serialized with Biweekly and
 * sent as UTF-8 bytes, which matches the charset in the declared media type.
 */
package com.meltarix.davsync.davclient;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import biweekly.Biweekly;
import biweekly.ICalendar;

import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StringMediaType;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Present;

/**
 * An iCalendar request entity (text/calendar).
 */
public final class ICalendarContent implements HttpRequestEntity
{
    public static final MediaType MEDIA_TYPE = new StringMediaType("text/calendar; charset=utf-8");

    private final ICalendar iCalendar;


    public ICalendarContent(ICalendar iCalendar)
    {
        this.iCalendar = iCalendar;
    }


    @Override
    public Optional<MediaType> contentType()
    {
        return new Present<>(MEDIA_TYPE);
    }


    @Override
    public Optional<Long> contentLength()
    {
        // The length counts UTF-8 bytes, not characters, so "ü" counts as 2. The calendar is
        // serialized here and again in writeContent, and the two results agree only if the
        // calendar is not changed in between.
        return new Present<>((long) Biweekly.write(iCalendar).go().getBytes(StandardCharsets.UTF_8).length);
    }


    @Override
    public void writeContent(OutputStream out) throws IOException
    {
        // Serializes the calendar afresh and writes it in one call, then flushes so the bytes
        // leave any buffer in out.
        out.write(Biweekly.write(iCalendar).go().getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
