/*
 * Describes the tree of a multistatus answer to the XML pull parser: multistatus, then response,
 * which holds href, status and propstat, and propstat holds status and prop. Each descriptor has a
 * builder for its value, and parent builders collect their children's values. A prop becomes a map
 * of property values, a propstat pairs that map with its status, and ResponseBuilder copies every
 * property into a BasicResponse together with its propstat's status. The property elements inside
 * prop are registered by DavProperties, which the static block loads.
 */
package com.meltarix.davsync.davclient;

import com.meltarix.davsync.davclient.model.webdav.BasicResponse;
import com.meltarix.davsync.davclient.model.webdav.Multistatus;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.xml.DavParserContext;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.status.StatusLineHttpStatus;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.builder.StringObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;
import org.dmfs.xmlobjects.pull.XmlObjectPullParserException;

/**
 * The WebDAV (RFC 4918) elements of a multistatus answer and how they are read.
 */
public final class WebDav
{
    public static final String NAMESPACE = "DAV:";

    public static final ElementDescriptor<Multistatus> MULTISTATUS = ElementDescriptor.register(
            QualifiedName.get(NAMESPACE, "multistatus"), new AbstractObjectBuilder<Multistatus>()
            {
            });

    public static final ElementDescriptor<Response> RESPONSE = ElementDescriptor.register(
            QualifiedName.get(NAMESPACE, "response"), new ResponseBuilder());

    public static final ElementDescriptor<Propstat> PROPSTAT = ElementDescriptor.registerWithParents(
            QualifiedName.get(NAMESPACE, "propstat"), new PropstatBuilder(), RESPONSE);

    /**
     * The DAV:prop element, its value maps each property found to its value.
     */
    public static final ElementDescriptor<Map<QualifiedName, Object>> PROP = ElementDescriptor.registerWithParents(
            QualifiedName.get(NAMESPACE, "prop"), new PropBuilder(), PROPSTAT);

    /**
     * One status descriptor serves both places; ResponseBuilder and PropstatBuilder each get it as
     * a child, so each applies it to its own level.
     */
    public static final ElementDescriptor<HttpStatus> STATUS = ElementDescriptor.registerWithParents(
            QualifiedName.get(NAMESPACE, "status"), new StatusBuilder(), RESPONSE, PROPSTAT);

    /**
     * A DAV:href in a response. Hrefs of properties are registered with their properties in {@link DavProperties}.
     */
    public static final ElementDescriptor<URI> HREF = ElementDescriptor.registerWithParents(
            QualifiedName.get(NAMESPACE, "href"), new HrefBuilder(), RESPONSE);

    /**
     * This block must stay after the descriptor fields. DavProperties reads WebDav.PROP while it
     * initializes, and with this order PROP is already set when DavProperties runs.
     */
    static
    {
        // make sure the properties are known before any answer is read (a no-op while DavProperties itself initializes)
        try
        {
            Class.forName(DavProperties.class.getName(), true, WebDav.class.getClassLoader());
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }


    private WebDav()
    {
    }


    /**
     * The properties of one propstat element with their status.
     */
    public static final class Propstat
    {
        /**
         * If a propstat has no status element, its properties are recorded with HttpStatus.NONE.
         */
        HttpStatus status = HttpStatus.NONE;
        /**
         * Keyed by property name; a second prop in the same propstat overwrites same-named entries
         * through putAll.
         */
        Map<QualifiedName, Object> properties = new HashMap<>();
    }


    /**
     * Reads DAV:href text to a URI, resolved against the URI of the answer.
     */
    public static final class HrefBuilder extends AbstractObjectBuilder<URI>
    {
        @Override
        public URI update(ElementDescriptor<URI> descriptor, URI object, String text, ParserContext context) throws XmlObjectPullParserException
        {
            URI href = URI.create(text.trim());
            return context instanceof DavParserContext ? ((DavParserContext) context).uri().resolve(href) : href;
        }
    }


    private static final class StatusBuilder extends AbstractObjectBuilder<HttpStatus>
    {
        @Override
        public HttpStatus update(ElementDescriptor<HttpStatus> descriptor, HttpStatus object, String text, ParserContext context)
        {
            // Parses a status line such as "HTTP/1.1 404 Not Found" into its status.
            return new StatusLineHttpStatus(text.trim());
        }
    }


    private static final class PropBuilder extends AbstractObjectBuilder<Map<QualifiedName, Object>>
    {
        @Override
        public Map<QualifiedName, Object> get(ElementDescriptor<Map<QualifiedName, Object>> descriptor, Map<QualifiedName, Object> recycle, ParserContext context)
        {
            // A new map per prop element, so each propstat gets its own properties.
            return new HashMap<>();
        }


        @Override
        public <V> Map<QualifiedName, Object> update(ElementDescriptor<Map<QualifiedName, Object>> descriptor, Map<QualifiedName, Object> object,
                                                     ElementDescriptor<V> childDescriptor, V child, ParserContext context)
        {
            // The value is whatever the property's registered builder produced, for example a URI
            // for owner or a Set for resourcetype; a repeated property replaces the earlier value.
            object.put(childDescriptor.qualifiedName, child);
            return object;
        }
    }


    private static final class PropstatBuilder extends AbstractObjectBuilder<Propstat>
    {
        @Override
        public Propstat get(ElementDescriptor<Propstat> descriptor, Propstat recycle, ParserContext context)
        {
            return new Propstat();
        }


        @SuppressWarnings("unchecked")
        @Override
        public <V> Propstat update(ElementDescriptor<Propstat> descriptor, Propstat object, ElementDescriptor<V> childDescriptor, V child, ParserContext context)
        {
            // Compares descriptors by identity, which works because each descriptor is one
            // registered instance. Other children are ignored, and a null prop is skipped.
            if (childDescriptor == STATUS)
            {
                object.status = (HttpStatus) child;
            }
            else if (childDescriptor == PROP && child != null)
            {
                object.properties.putAll((Map<QualifiedName, Object>) child);
            }
            return object;
        }
    }


    private static final class ResponseBuilder extends AbstractObjectBuilder<Response>
    {
        @Override
        public Response get(ElementDescriptor<Response> descriptor, Response recycle, ParserContext context)
        {
            return new BasicResponse();
        }


        @Override
        public <V> Response update(ElementDescriptor<Response> descriptor, Response object, ElementDescriptor<V> childDescriptor, V child, ParserContext context)
        {
            // The cast holds because get() always creates a BasicResponse.
            BasicResponse response = (BasicResponse) object;
            if (childDescriptor == HREF)
            {
                // A response may carry several hrefs; each one is added.
                response.addHref((URI) child);
            }
            else if (childDescriptor == STATUS)
            {
                response.setStatus((HttpStatus) child);
            }
            else if (childDescriptor == PROPSTAT)
            {
                // The propstat is complete here, so its status is known even if the status element
                // came after prop.
                Propstat propstat = (Propstat) child;
                for (Map.Entry<QualifiedName, Object> property : propstat.properties.entrySet())
                {
                    // For example, a 200 propstat holding displayname and a 404 propstat holding
                    // getctag give displayname with 200 and getctag with 404.
                    response.putProperty(property.getKey(), propstat.status, property.getValue());
                }
            }
            return object;
        }
    }
}
