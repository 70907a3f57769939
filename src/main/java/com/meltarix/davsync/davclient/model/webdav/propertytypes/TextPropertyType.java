/*
 * Writes a property value as text through the ChildWriter, using the value's toString, whatever
 * the value type is.
 */
package com.meltarix.davsync.davclient.model.webdav.propertytypes;

import com.meltarix.davsync.davclient.xml.ChildWriter;

import java.io.IOException;

import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.serializer.SerializerContext;
import org.dmfs.xmlobjects.serializer.SerializerException;

/**
 * A property whose value is written as the text content of its element.
 */
public final class TextPropertyType<T> extends AbstractPropertyType<T>
{
    public TextPropertyType(QualifiedName qualifiedName)
    {
        super(qualifiedName);
    }


    @Override
    public void serializeValue(ChildWriter writer, T value, SerializerContext context) throws IOException, SerializerException
    {
        // A null value throws NullPointerException here; an Integer 5, for example, is written as
        // "5".
        writer.writeText(value.toString(), context);
    }
}
