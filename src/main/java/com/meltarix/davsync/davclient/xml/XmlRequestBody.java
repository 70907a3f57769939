package com.meltarix.davsync.davclient.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * The XML body of a WebDAV request.
 */
public interface XmlRequestBody
{
    /**
     * Write the root element with all of its children.
     */
    void write(XmlSerializer serializer) throws IOException;
}
