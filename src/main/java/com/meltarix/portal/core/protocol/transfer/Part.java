/*
 * A Part pairs header fields with a Body. That body may be a Multipart holding further parts,
 * which is how MimeUtility walks a message tree through getBody, getMimeType, getContentType and
 * getDisposition. writeTo is the method MimeMultipart calls to write each child between its
 * boundary lines.
 */
package com.meltarix.portal.core.protocol.transfer;

import com.meltarix.portal.core.exception.MessagingException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A MIME entity: header fields and a body (a message or one part of a multipart).
 */
public interface Part {

    void addHeader(String name, String value) throws MessagingException;

    void setHeader(String name, String value) throws MessagingException;

    void removeHeader(String name) throws MessagingException;

    /**
     * The values of every field of this name, in order; empty when there is none.
     */
    String[] getHeader(String name) throws MessagingException;

    Body getBody();

    void setBody(Body body) throws MessagingException;

    String getContentType() throws MessagingException;

    String getDisposition() throws MessagingException;

    String getMimeType() throws MessagingException;

    void writeTo(OutputStream out) throws IOException, MessagingException;
}
