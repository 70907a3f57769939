/*
 * A ParserContext extended with the URI of the parsed answer, fixed at construction and read back
 * through uri().
 */
package com.meltarix.davsync.davclient.xml;

import java.net.URI;

import org.dmfs.xmlobjects.pull.ParserContext;

/**
 * The parser context of a DAV answer. It knows the URI of the answer, so relative hrefs can be resolved.
 */
public final class DavParserContext extends ParserContext
{
    private final URI uri;


    public DavParserContext(URI uri)
    {
        this.uri = uri;
    }


    public URI uri()
    {
        return uri;
    }
}
