/*
 * Writes a DAV:sync-collection element with its children in the order sync-token, sync-level,
 * prop. The level's text comes from SyncLevel.toString, and the property names come from
 * PropertyPropFind.writeProp.
 */
package com.meltarix.davsync.davclient.model.webdav;

import com.meltarix.davsync.davclient.WebDav;
import com.meltarix.davsync.davclient.xml.XmlRequestBody;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * A DAV:sync-collection body (RFC 6578, 3.2) asking for the changes since the given sync token (all members for an
 * empty token) with the given properties.
 */
public final class PropertySyncCollection implements XmlRequestBody
{
    private final Iterable<PropertyType<?>> properties;
    private final SyncLevel syncLevel;
    private final String syncToken;


    public PropertySyncCollection(Iterable<PropertyType<?>> properties, SyncLevel syncLevel, String syncToken)
    {
        this.properties = properties;
        this.syncLevel = syncLevel;
        this.syncToken = syncToken;
    }


    @Override
    public void write(XmlSerializer serializer) throws IOException
    {
        serializer.startTag(WebDav.NAMESPACE, "sync-collection");
        // The sync-token element is always present; a null token and an empty token both leave it
        // without text, so the two cases produce the same body.
        serializer.startTag(WebDav.NAMESPACE, "sync-token");
        if (syncToken != null && !syncToken.isEmpty())
        {
            serializer.text(syncToken);
        }
        serializer.endTag(WebDav.NAMESPACE, "sync-token");
        serializer.startTag(WebDav.NAMESPACE, "sync-level");
        // For example, SyncLevel.INFINITE writes "infinite" and SyncLevel.ONE writes "1".
        serializer.text(syncLevel.toString());
        serializer.endTag(WebDav.NAMESPACE, "sync-level");
        PropertyPropFind.writeProp(serializer, properties);
        serializer.endTag(WebDav.NAMESPACE, "sync-collection");
    }
}
