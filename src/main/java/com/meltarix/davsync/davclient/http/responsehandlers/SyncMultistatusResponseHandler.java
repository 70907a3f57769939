/*
 * Streams a WebDAV multistatus body from a sync-collection REPORT and exposes both its responses
 * and its sync-token. handleResponse builds a namespace-aware pull parser and registers two
 * elements: multistatus, with the reader as its object builder, and sync-token beneath it. It
 * stores these descriptors and the path in handler fields, which the inner reader reads. While the
 * parser builds a multistatus, the reader's update callback records the sync-token and queues
 * responses. hasNext and next serve that queue first and otherwise pull responses one by one;
 * syncToken returns the recorded token or pulls it. No content-type check is made here.
 */
package com.meltarix.davsync.davclient.http.responsehandlers;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.WebDav;
import com.meltarix.davsync.davclient.model.webdav.Multistatus;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.davclient.xml.DavParserContext;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseEntity;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.XmlContext;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.builder.StringObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;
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
 * This is meant to be used for sync-collection REPORTs
 *
 */
public final class SyncMultistatusResponseHandler extends XmlResponseHandler<SyncMultistatusReader>
{

    /**
     * Our interface automatically parses the webdav multi-status body through streaming. The stream is closed once no further response can be read.
     */
    private final class SimpleMultistatusReader extends AbstractObjectBuilder<Multistatus> implements SyncMultistatusReader
    {

        private final XmlObjectPull pullParser;
        private final HttpResponseEntity entity;
        /**
         * Holds responses passed to update while the parser builds the multistatus object; they
         * are handed out before any newly pulled response.
         */
        private final List<Response> responses;
        /**
         * A one-slot lookahead that hasNext fills and next empties.
         */
        private Response nextResponse;
        /**
         * Null until update sees a sync-token or syncToken pulls one; once set, syncToken returns
         * it without reading further.
         */
        private String syncToken;

        private boolean closed;


        public SimpleMultistatusReader(XmlObjectPull pullParser, HttpResponseEntity entity)
        {
            this.pullParser = pullParser;
            this.entity = entity;
            this.responses = new LinkedList<>();
        }


        /**
         * Builder callback for the children of multistatus: instead of building a Multistatus, it
         * captures the sync-token text and queues response objects, then returns current
         * unchanged.
         */
        @Override
        public <V> Multistatus update(ElementDescriptor<Multistatus> descriptor, Multistatus current, ElementDescriptor<V> elementDescriptor, V value,
            ParserContext parserContext) throws XmlObjectPullParserException
        {
            // Comparing by identity works because the descriptors are the very instances
            // registered in handleResponse.
            if (elementDescriptor == SyncMultistatusResponseHandler.this.syncTokenElementDescriptor)
            {
                this.syncToken = value.toString();
            }
            else if (elementDescriptor == WebDav.RESPONSE)
            {
                this.responses.add((Response) value);
            }
            return current;
        }


        @Override
        public boolean hasNext()
        {
            // Queued responses are checked before the closed flag, so responses captured while the
            // document was being drained can still be read after close.
            if (!this.responses.isEmpty())
            {
                return true;
            }

            if (this.closed)
            {
                // nothing to do here anymore
                return false;
            }

            if (this.nextResponse == null)
            {
                try
                {
                    // Pulls the next response inside multistatus, using the path set in
                    // handleResponse; a null result means none is left.
                    this.nextResponse = this.pullParser.pull(WebDav.RESPONSE, null, SyncMultistatusResponseHandler.this.path);
                }
                catch (XmlPullParserException | XmlObjectPullParserException | IOException e)
                {
                    throw new MultistatusResponseException("Can't read response", e);
                }
                finally
                {
                    // Reached on success and on error alike; when there is no response, the rest
                    // of the document is drained and the stream is closed.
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

            // Queued responses are returned before hasNext is consulted, which keeps the lookahead
            // slot for pulled responses.
            if (!this.responses.isEmpty())
            {
                return this.responses.remove(0);
            }

            if (!hasNext())
            {
                throw new NoSuchElementException("No other response found. Make sure you call hasNext() before calling next().");
            }

            Response result = this.nextResponse;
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

                // Pulling the registered multistatus element reads the rest of the document, which
                // passes its remaining children, including a sync-token after the last response,
                // to update before the stream is closed.
                this.pullParser.pull(SyncMultistatusResponseHandler.this.multistatusElementDescriptor, null, new XmlPath());
                this.entity.contentStream().close();
                // Set only after draining and closing both succeed.
                this.closed = true;
            }
            catch (XmlPullParserException | XmlObjectPullParserException | IOException e)
            {
                throw new RuntimeException("Can't close input", e);
            }
        }


        @Override
        public String syncToken() throws IOException, ProtocolException
        {
            // A token already captured by update or by an earlier call is returned without further
            // parsing.
            if (this.syncToken != null)
            {
                return this.syncToken;
            }
            try
            {
                // Otherwise the sync-token is pulled directly under multistatus; this moves the
                // shared parser forward, so later response pulls start after the token's position.
                this.syncToken = this.pullParser.pull(SyncMultistatusResponseHandler.this.syncTokenElementDescriptor, null,
                        SyncMultistatusResponseHandler.this.path);
                if (this.syncToken != null)
                {
                    return this.syncToken;
                }
            }
            catch (XmlPullParserException | XmlObjectPullParserException e)
            {
                throw new ProtocolException("can't read xml", e);
            }
            // A missing token is reported as a protocol error, not as a null result.
            throw new ProtocolException("No sync-token in response.");
        }
    }

    /**
     * These three fields are shared by all readers this handler created; each handleResponse call
     * replaces them, and readers returned earlier see the new values.
     */
    private ElementDescriptor<Multistatus> multistatusElementDescriptor;
    private ElementDescriptor<String> syncTokenElementDescriptor;
    private XmlPath path;


    @Override
    public SyncMultistatusReader handleResponse(HttpResponse response) throws IOException, ProtocolError, ProtocolException
    {
        try
        {
            // initialize the pull parser
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser pullParser = factory.newPullParser();
            // Decodes with the charset of the content type, falling back to UTF-8;
            // contentType().value() requires that the response has a content type.
            pullParser.setInput(response.responseEntity().contentStream(), response.responseEntity().contentType().value().charset("UTF-8"));

            XmlObjectPull builder = new XmlObjectPull(pullParser, new DavParserContext(response.responseUri()));
            XmlContext xmlContext = new XmlContext();
            // The element registrations below go into this context, which the parser uses to look
            // up descriptors.
            builder.setContext(xmlContext);
            SimpleMultistatusReader result = new SimpleMultistatusReader(builder, response.responseEntity());
            // Registering the reader as the builder for multistatus is how update receives the
            // element's children.
            this.multistatusElementDescriptor = ElementDescriptor.register(WebDav.MULTISTATUS.qualifiedName, result, xmlContext);
            // sync-token is registered with multistatus as its parent, so it is recognized only
            // inside that element and built as a plain string.
            this.syncTokenElementDescriptor = ElementDescriptor.registerWithParents(DavProperties.SYNC_TOKEN.qualifiedName(),
                    StringObjectBuilder.INSTANCE, this.multistatusElementDescriptor);
            // The path used to pull responses and the sync-token directly below multistatus.
            this.path = new XmlPath(this.multistatusElementDescriptor);
            return result;
        }
        catch (XmlPullParserException e)
        {
            throw new MultistatusResponseException("Can't initialize pull parser", e);
        }
    }
}
