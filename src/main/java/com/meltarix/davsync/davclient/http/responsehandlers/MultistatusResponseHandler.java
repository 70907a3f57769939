/*
 * Parses a WebDAV multistatus body as a stream. handleResponse first checks that the content type
 * is application/xml or text/xml, then sets up a namespace-aware pull parser over the entity
 * stream and wraps it in a SimpleMultistatusReader. The reader pulls one response element at a
 * time in hasNext and hands it out in next. Once no response is left, it reads the rest of the XML
 * and closes the stream. The reader holds at most one parsed response at any time.
 */
package com.meltarix.davsync.davclient.http.responsehandlers;

import com.meltarix.davsync.davclient.WebDav;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.xml.DavParserContext;

import java.io.IOException;
import java.net.URI;
import java.util.NoSuchElementException;

import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseEntity;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StructuredMediaType;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.decorators.Sieved;
import org.dmfs.jems.predicate.composite.AnyOf;
import org.dmfs.xmlobjects.pull.XmlObjectPull;
import org.dmfs.xmlobjects.pull.XmlObjectPullParserException;
import org.dmfs.xmlobjects.pull.XmlPath;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Default {@link HttpResponseHandler} for handling webdav multistatus responses and other xml responses.
 * <p>
 * This handler uses a streaming approach to parse the XML and it consumes the actual input stream of the response, therefore blocking. This makes sure that only
 * very little data is held in memory and it allows to download very large result sets.
 *
 */
public final class MultistatusResponseHandler extends XmlResponseHandler<MultistatusReader>
{

    /**
     * Our interface automatically parses the webdav multi-status body through streaming. The stream is closed once no further response can be read.
     */
    private static final class SimpleMultistatusReader implements MultistatusReader
    {

        /**
         * Each pull moves this parser forward through the body, so responses come out in document
         * order and are never read twice.
         */
        private final XmlObjectPull pullParser;
        private final HttpResponseEntity entity;

        /**
         * A one-slot lookahead: hasNext fills it and next empties it, so calling hasNext several
         * times in a row does not skip a response.
         */
        private Response nextResponse;

        /**
         * Becomes true only after the rest of the document has been read and the stream closed;
         * after that, hasNext answers false without touching the parser.
         */
        private boolean closed;


        public SimpleMultistatusReader(XmlObjectPull pullParser, HttpResponseEntity entity)
        {
            this.pullParser = pullParser;
            this.entity = entity;
        }


        @Override
        public boolean hasNext()
        {
            if (this.closed)
            {
                // nothing to do here anymore
                return false;
            }

            if (this.nextResponse == null)
            {
                try
                {
                    // The path limits the search to response elements directly inside multistatus;
                    // a null result is treated as the end of the list.
                    this.nextResponse = this.pullParser.pull(WebDav.RESPONSE, null, new XmlPath(WebDav.MULTISTATUS));
                }
                catch (XmlPullParserException | XmlObjectPullParserException | IOException e)
                {
                    throw new MultistatusResponseException("Can't read response", e);
                }
                finally
                {
                    // Runs on success and on error alike: an empty result and a parse error both
                    // leave nextResponse null, so the stream is closed in either case.
                    if (this.nextResponse == null)
                    {
                        close();
                    }
                }
            }
            return this.nextResponse != null;
        }


        @Override
        public Response next()
        {
            // hasNext loads the slot when it is empty, so next also works without a preceding
            // hasNext call.
            if (!hasNext())
            {
                throw new NoSuchElementException(
                    "No other response found. Make sure you call " + "hasNext() before calling next().");
            }

            Response result = this.nextResponse;
            // Emptying the slot makes the following hasNext pull a fresh response.
            this.nextResponse = null;
            return result;
        }


        @Override
        public void remove()
        {
            throw new UnsupportedOperationException("removing responses is not supported");
        }


        private void close()
        {
            try
            {
                if (this.closed)
                {
                    // nothing to do here anymore
                    return;
                }

                // Pulling the multistatus element with an empty path consumes whatever is left of
                // the document before the stream is closed.
                this.pullParser.pull(WebDav.MULTISTATUS, null, new XmlPath());
                this.entity.contentStream().close();
                // Set only after both steps succeed, so after a failed close the flag stays false.
                this.closed = true;
            }
            catch (XmlPullParserException | IOException | XmlObjectPullParserException e)
            {
                throw new MultistatusResponseException("Can't close input", e);
            }
        }
    }

    /**
     * These are the only two content types that handleResponse accepts.
     */
    private final static MediaType APPLICATION_XML = new StructuredMediaType("application", "xml");
    private final static MediaType TEXT_XML = new StructuredMediaType("text", "xml");


    @Override
    public MultistatusReader handleResponse(HttpResponse response) throws IOException, ProtocolError, ProtocolException
    {
        // check that the response is a valid media type we can parse
        HttpResponseEntity entity = response.responseEntity();
        Optional<MediaType> contentType = entity.contentType();
        // Sieved keeps the content type only when it equals one of the two; an absent content type
        // stays absent and is rejected as well.
        if (!new Sieved<>(new AnyOf<>((mediaType) -> APPLICATION_XML.equals(mediaType), (mediaType) -> TEXT_XML.equals(mediaType)),
            contentType).isPresent())
        {
            throw new ProtocolException(
                String.format("Invalid Media Type %s, expected %s or %s.", contentType, APPLICATION_XML, TEXT_XML));
        }

        try
        {
            // initialize the pull parser
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser pullParser = factory.newPullParser();
            // The charset parameter of the content type selects the decoding, with UTF-8 as the
            // fallback; contentType.value() cannot fail here because the check above proved it
            // present.
            pullParser.setInput(entity.contentStream(), contentType.value().charset("UTF-8"));
            URI uri = response.responseUri();
            DavParserContext parserContext = new DavParserContext(uri);

			XmlObjectPull builder = new XmlObjectPull(pullParser, parserContext);
			// Nothing has been read yet; parsing starts with the first hasNext call.
			return new SimpleMultistatusReader(builder, entity);
		}
		catch (XmlPullParserException e)
		{
			throw new MultistatusResponseException("Can't initialize pull parser", e);
		}

    }
}
