/*
 * Describes a property, named by the given qualified name, whose value is a set of ResourceType
 * values, and refuses to write such values to XML.
 */
package com.meltarix.davsync.davclient.model.webdav.propertytypes;

import com.meltarix.davsync.davclient.model.webdav.ResourceType;
import com.meltarix.davsync.davclient.xml.ChildWriter;

import java.io.IOException;
import java.util.Set;

import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.serializer.SerializerContext;
import org.dmfs.xmlobjects.serializer.SerializerException;

public final class ResourceTypePropertyType extends AbstractPropertyType<Set<ResourceType>> {

    public ResourceTypePropertyType(QualifiedName qualifiedName) {
        super(qualifiedName);
    }

    @Override
    public void serializeValue(
        ChildWriter writer,
        Set<ResourceType> resourceTypes,
        SerializerContext context)
            throws IOException, SerializerException {
        // Throws on every call, whether the set is empty, null or full, and nothing reaches the
        // writer first.
        throw new UnsupportedOperationException("Serializing resource types is not supported yet.");
    }
}
