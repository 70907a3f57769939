package com.meltarix.davsync.davclient.model.webdav;

import java.net.URI;
import java.util.List;

import org.dmfs.httpessentials.HttpStatus;

/**
 * A DAV:response element of a multistatus.
 */
public interface Response
{
    /**
     * The href of a response with exactly one href.
     */
    URI href() throws IllegalStateException;

    /**
     * All hrefs of this response.
     */
    List<URI> hrefs() throws IllegalStateException;

    /**
     * The status of the response, {@link HttpStatus#NONE} for responses that carry propstat elements.
     */
    HttpStatus status();

    /**
     * The status of the given property, {@link HttpStatus#NOT_FOUND} if the response doesn't mention it.
     */
    <T> HttpStatus propertyStatus(PropertyType<T> property) throws IllegalStateException;

    <T> T propertyValue(PropertyType<T> property) throws IllegalStateException;
}
