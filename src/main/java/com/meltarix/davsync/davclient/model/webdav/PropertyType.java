/*
 * Describes a WebDAV property by its qualified name and by how its value is written. The name
 * alone is used both to request the property and to look up its status and value in a response.
 */
package com.meltarix.davsync.davclient.model.webdav;

import com.meltarix.davsync.davclient.xml.ChildWriter;

import java.io.IOException;

import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.serializer.SerializerContext;
import org.dmfs.xmlobjects.serializer.SerializerException;

/**
 * A WebDAV property of a given value type, identified by its qualified element name.
 */
public interface PropertyType<T>
{
    /**
     * BasicResponse stores and finds values and statuses under this name.
     */
    QualifiedName qualifiedName();

    /**
     * Write the given value as the children of the property element.
     */
    void serializeValue(ChildWriter writer, T value, SerializerContext context) throws IOException, SerializerException;
}
