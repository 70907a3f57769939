/*
 * Wraps one parsed vCard as an HTTP request body. The card is serialized with Ezvcard and written
 * as UTF-8 bytes, although the media type names no charset.
 */
package com.meltarix.davsync.davclient;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import ezvcard.Ezvcard;
import ezvcard.VCard;

import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StringMediaType;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Present;

/**
 * A vCard request entity (text/vcard).
 */
public final class VCardContent implements HttpRequestEntity
{
    public static final MediaType MEDIA_TYPE = new StringMediaType("text/vcard");

    private final VCard vCard;


    public VCardContent(VCard vCard)
    {
        this.vCard = vCard;
    }


    @Override
    public Optional<MediaType> contentType()
    {
        return new Present<>(MEDIA_TYPE);
    }


    @Override
    public Optional<Long> contentLength()
    {
        // The length counts UTF-8 bytes, not characters. The card is serialized here and again in
        // writeContent, so both agree only while the card stays unchanged.
        return new Present<>((long) Ezvcard.write(vCard).go().getBytes(StandardCharsets.UTF_8).length);
    }


    @Override
    public void writeContent(OutputStream out) throws IOException
    {
        // Serializes the card afresh and writes it in one call, then flushes so the bytes leave
        // any buffer in out.
        out.write(Ezvcard.write(vCard).go().getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
