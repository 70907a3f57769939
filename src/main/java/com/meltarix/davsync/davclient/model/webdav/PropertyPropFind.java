/*
 * Writes a DAV:propfind element naming the requested properties. It also offers the static writers
 * for DAV:prop and DAV:href that the REPORT bodies reuse. Only property names are written, never
 * values.
 */
package com.meltarix.davsync.davclient.model.webdav;

import com.meltarix.davsync.davclient.WebDav;
import com.meltarix.davsync.davclient.xml.XmlRequestBody;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlSerializer;

/**
 * A DAV:propfind body that asks for the given properties.
 */
public final class PropertyPropFind implements XmlRequestBody
{
    private final Iterable<PropertyType<?>> properties;


    public PropertyPropFind(PropertyType<?>... properties)
    {
        // Arrays.asList wraps the varargs array; passing no properties gives an empty prop
        // element.
        this.properties = Arrays.asList(properties);
    }


    @Override
    public void write(XmlSerializer serializer) throws IOException
    {
        serializer.startTag(WebDav.NAMESPACE, "propfind");
        writeProp(serializer, properties);
        serializer.endTag(WebDav.NAMESPACE, "propfind");
    }


    /**
     * Write a DAV:prop element naming the given properties.
     */
    public static void writeProp(XmlSerializer serializer, Iterable<PropertyType<?>> properties) throws IOException
    {
        serializer.startTag(WebDav.NAMESPACE, "prop");
        for (PropertyType<?> property : properties)
        {
            // Writes an empty element per property in its own namespace, which asks the server for
            // that property's value.
            serializer.startTag(property.qualifiedName().namespace, property.qualifiedName().name);
            serializer.endTag(property.qualifiedName().namespace, property.qualifiedName().name);
        }
        serializer.endTag(WebDav.NAMESPACE, "prop");
    }


    /**
     * Write DAV:href elements of the given URIs.
     */
    public static void writeHrefs(XmlSerializer serializer, Iterable<java.net.URI> hrefs) throws IOException
    {
        for (java.net.URI href : hrefs)
        {
            serializer.startTag(WebDav.NAMESPACE, "href");
            // getRawPath keeps percent-encoding and drops scheme, authority, query and fragment.
            // For example, "/cal/a%20b.ics?x=1" becomes "/cal/a%20b.ics".
            serializer.text(href.getRawPath());
            serializer.endTag(WebDav.NAMESPACE, "href");
        }
    }
}
