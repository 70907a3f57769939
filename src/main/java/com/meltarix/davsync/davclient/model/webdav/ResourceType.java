/*
 * Names a resource type by its qualified XML element name and nothing more.
 */
package com.meltarix.davsync.davclient.model.webdav;

import org.dmfs.xmlobjects.QualifiedName;

/**
 * A resource type of the DAV:resourcetype property, e.g. DAV:collection.
 */
public interface ResourceType
{
    QualifiedName qualifiedName();
}
