/*
 * Runs MultistatusResponseHandler on a hand-built HttpResponse and checks what comes back. The
 * response() helper wraps a body string and an optional content type in an entity whose stream can
 * be read once. The handler's MultistatusReader is then walked response by response, checking each
 * href, property values and per-property status. The second test gives the same body with a
 * non-XML content type and with none, and expects ProtocolException both times.
 */
package com.meltarix.davsync.davclient.http.responsehandlers;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;
import com.meltarix.davsync.davclient.model.webdav.Response;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseEntity;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StructuredMediaType;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Absent;
import org.dmfs.jems.optional.elementary.Present;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import biweekly.ICalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Reads a calendar-query answer written by hand after the form a radicale server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class MultistatusResponseHandlerTest
{
    /**
     * Serves as both request and response URI. The hrefs in ANSWER are absolute paths, so
     * "/alice/calendar/one.ics" resolved against it gives the same URI as
     * COLLECTION.resolve("one.ics").
     */
    private static final URI COLLECTION = URI.create("http://127.0.0.1:5232/alice/calendar/");

    /**
     * Two responses. The first has a 200 propstat carrying getetag and calendar-data and a 404
     * propstat naming displayname; the second has only a 200 getetag. The calendar body keeps CRLF
     * line ends as iCalendar requires.
     */
    private static final String ANSWER = "<?xml version='1.0' encoding='utf-8'?>\n"
            + "<multistatus xmlns=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\">"
            + "<response><href>/alice/calendar/one.ics</href>"
            + "<propstat><prop><getetag>\"etag-1\"</getetag>"
            + "<C:calendar-data>BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\nBEGIN:VEVENT\r\nUID:one\r\n"
            + "DTSTAMP:20260101T000000Z\r\nDTSTART:20260105T100000Z\r\nSUMMARY:Team meeting\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n"
            + "</C:calendar-data></prop><status>HTTP/1.1 200 OK</status></propstat>"
            + "<propstat><prop><displayname/></prop><status>HTTP/1.1 404 Not Found</status></propstat>"
            + "</response>"
            + "<response><href>/alice/calendar/two.ics</href>"
            + "<propstat><prop><getetag>\"etag-2\"</getetag></prop><status>HTTP/1.1 200 OK</status></propstat>"
            + "</response>"
            + "</multistatus>";


    @Test
    public void readsEveryResponseWithItsPropertiesAndStatus() throws Exception
    {
        // Every call builds a new handler and a new response, because each entity's stream is
        // consumed by one read.
        MultistatusReader reader = new MultistatusResponseHandler().handleResponse(
                response(new Present<>(new StructuredMediaType("application", "xml")), ANSWER));

        assertTrue(reader.hasNext());
        Response first = reader.next();
        assertEquals(COLLECTION.resolve("one.ics"), first.href());
        // The etag comes back with its surrounding quotes.
        assertEquals("\"etag-1\"", first.propertyValue(DavProperties.GETETAG));
        // The value's type follows the property: calendar-data yields a parsed ICalendar rather
        // than text.
        ICalendar calendar = first.propertyValue(DavProperties.CALENDAR_DATA);
        assertEquals("Team meeting", calendar.getEvents().get(0).getSummary().getValue());
        // Status is kept per property, so the 404 propstat inside an otherwise successful response
        // is reported for displayname alone.
        assertEquals(HttpStatus.NOT_FOUND, first.propertyStatus(DavProperties.DISPLAY_NAME));

        Response second = reader.next();
        assertEquals(COLLECTION.resolve("two.ics"), second.href());
        assertEquals("\"etag-2\"", second.propertyValue(DavProperties.GETETAG));
        // Exactly two responses: the reader is exhausted after the second.
        assertFalse(reader.hasNext());
    }


    @Test
    public void rejectsAnswersThatAreNotXml() throws Exception
    {
        try
        {
            new MultistatusResponseHandler().handleResponse(response(new Present<>(new StructuredMediaType("text", "html")), ANSWER));
            fail("text/html was read as a multistatus");
        }
        catch (ProtocolException expected)
        {
            // a server answering with an html page is a protocol error
        }
        try
        {
            // A missing content type is rejected like a wrong one.
            new MultistatusResponseHandler().handleResponse(response(new Absent<>(), ANSWER));
            fail("an answer without content type was read as a multistatus");
        }
        catch (ProtocolException expected)
        {
            // no content type: nothing to parse
        }
    }


    /**
     * Builds a response that always reports 207 Multi-Status, so cases differ only in content type
     * and body.
     */
    private static HttpResponse response(Optional<MediaType> contentType, String body)
    {
        HttpResponseEntity entity = new HttpResponseEntity()
        {
            // Created once per entity, so repeated contentStream() calls return the same stream
            // and its read position.
            private final InputStream stream = new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));


            @Override
            public Optional<MediaType> contentType()
            {
                return contentType;
            }


            @Override
            public Optional<Long> contentLength()
            {
                // Counts characters; for the plain ASCII ANSWER this equals the UTF-8 byte count.
                return new Present<>((long) body.length());
            }


            @Override
            public InputStream contentStream()
            {
                return stream;
            }
        };
        return new HttpResponse()
        {
            @Override
            public HttpStatus status()
            {
                return HttpStatus.MULTISTATUS;
            }


            @Override
            public Headers headers()
            {
                // No headers are supplied; the content type reaches the handler only through the
                // entity.
                return null;
            }


            @Override
            public HttpResponseEntity responseEntity()
            {
                return entity;
            }


            @Override
            public URI requestUri()
            {
                return COLLECTION;
            }


            @Override
            public URI responseUri()
            {
                return COLLECTION;
            }
        };
    }
}
