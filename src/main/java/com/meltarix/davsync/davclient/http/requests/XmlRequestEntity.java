/*
 * Serializes an XmlRequestBody into UTF-8 XML bytes, with a fixed set of namespace prefixes, and
 * serves them as an application/xml request entity. bytes() builds a fresh serializer and buffer
 * on every call, so contentLength and writeContent each serialize the body anew. The reported
 * length is a byte count, not a character count.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.WebDav;
import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.xml.XmlRequestBody;

import java.io.IOException;
import java.io.OutputStream;

import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StructuredMediaType;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Present;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * A request entity holding an XML body, written as UTF-8 application/xml.
 */
public final class XmlRequestEntity implements HttpRequestEntity
{
    /**
     * Shared by every instance and created once.
     */
    private final static MediaType APPLICATION_XML = new StructuredMediaType("application", "xml");

    private final XmlRequestBody body;


    public XmlRequestEntity(XmlRequestBody body)
    {
        this.body = body;
    }


    @Override
    public Optional<MediaType> contentType()
    {
        return new Present<>(APPLICATION_XML);
    }


    @Override
    public Optional<Long> contentLength()
    {
        // a known length, servers that can't read chunked bodies (wsgiref) get the whole body
        try
        {
            return new Present<>((long) bytes().length);
        }
        catch (IOException e)
        {
            // If serialization fails, no length is reported. writeContent then serializes again
            // and throws if that fails too.
            return org.dmfs.jems.optional.elementary.Absent.absent();
        }
    }


    @Override
    public void writeContent(OutputStream out) throws IOException
    {
        // Writes the whole body in one call, then flushes so nothing stays behind in a buffering
        // stream.
        out.write(bytes());
        out.flush();
    }


    private byte[] bytes() throws IOException
    {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try
        {
            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            // setOutput and startDocument both name UTF-8, so the XML declaration matches the
            // bytes actually written.
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", null);
            // Prefixes must be bound before the first start tag so the root element declares them;
            // body elements in these namespaces then use the short prefixes.
            serializer.setPrefix("D", WebDav.NAMESPACE);
            serializer.setPrefix("C", DavProperties.NS_CALDAV);
            serializer.setPrefix("CR", DavProperties.NS_CARDDAV);
            serializer.setPrefix("CS", DavProperties.NS_CALENDARSERVER);
            serializer.setPrefix("A", DavProperties.NS_APPLE_ICAL);
            body.write(serializer);
            serializer.endDocument();
            serializer.flush();
            return out.toByteArray();
        }
        catch (XmlPullParserException e)
        {
            throw new IOException("Can't create XML serializer", e);
        }
    }
}
