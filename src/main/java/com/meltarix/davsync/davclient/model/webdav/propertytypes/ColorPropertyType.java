/*
 * Describes a property, named by the given qualified name, whose value is an Integer color;
 * writing such a value to XML is refused, because serializeValue throws
 * UnsupportedOperationException whatever writer, color or context it gets.
 */
package com.meltarix.davsync.davclient.model.webdav.propertytypes;

import com.meltarix.davsync.davclient.xml.ChildWriter;

import java.io.IOException;

import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.serializer.SerializerContext;
import org.dmfs.xmlobjects.serializer.SerializerException;

public final class ColorPropertyType extends AbstractPropertyType<Integer> {

    public ColorPropertyType(QualifiedName qualifiedName) {
        super(qualifiedName);
    }

    @Override
    public void serializeValue(
        ChildWriter writer,
        Integer color,
        SerializerContext context)
            throws IOException, SerializerException {
        throw new UnsupportedOperationException("ColorPropertyType is not serializable to XML");
    }
}
