/*
 * Writes a CardDAV addressbook-multiget element naming the requested properties, then one DAV:href
 * per wanted resource, using PropertyPropFind's static writers.
 */
package com.meltarix.davsync.davclient.model.carddav;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.model.webdav.PropertyPropFind;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.xml.XmlRequestBody;

import java.io.IOException;
import java.net.URI;
import java.util.Collection;

import org.xmlpull.v1.XmlSerializer;

/**
 * A CardDAV addressbook-multiget body (RFC 6352, 8.7) asking for the given properties of the given resources.
 */
public final class PropertyAddressbookMultiGet implements XmlRequestBody
{
    private final Iterable<PropertyType<?>> properties;
    /**
     * Sent as raw paths only, so scheme, host and query are dropped; an empty collection yields no
     * href element.
     */
    private final Collection<URI> hrefs;


    public PropertyAddressbookMultiGet(Iterable<PropertyType<?>> properties, Collection<URI> hrefs)
    {
        this.properties = properties;
        this.hrefs = hrefs;
    }


    @Override
    public void write(XmlSerializer serializer) throws IOException
    {
        serializer.startTag(DavProperties.NS_CARDDAV, "addressbook-multiget");
        // The prop element must come before the hrefs.
        PropertyPropFind.writeProp(serializer, properties);
        PropertyPropFind.writeHrefs(serializer, hrefs);
        serializer.endTag(DavProperties.NS_CARDDAV, "addressbook-multiget");
    }
}
