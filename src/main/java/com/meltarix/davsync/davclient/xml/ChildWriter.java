/*
 * Wraps an xmlobjects child writer so that serializer code can write the children of an element,
 * both child elements and text, through this type; every call is passed unchanged to the wrapped
 * writer.
 */
package com.meltarix.davsync.davclient.xml;

import java.io.IOException;

import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.serializer.SerializerContext;
import org.dmfs.xmlobjects.serializer.SerializerException;
import org.dmfs.xmlobjects.serializer.XmlObjectSerializer;

/**
 * Writes the children of an element: child elements and text.
 */
public final class ChildWriter
{
    private final XmlObjectSerializer.IXmlChildWriter delegate;


    public ChildWriter(XmlObjectSerializer.IXmlChildWriter delegate)
    {
        this.delegate = delegate;
    }


    /**
     * The descriptor decides the element's name and form; value and context go to the wrapped
     * writer as they are.
     */
    public <T> void writeChild(ElementDescriptor<T> descriptor, T value, SerializerContext context) throws IOException, SerializerException
    {
        delegate.writeChild(descriptor, value, context);
    }


    public void writeText(String text, SerializerContext context) throws IOException, SerializerException
    {
        delegate.writeText(text, context);
    }
}
