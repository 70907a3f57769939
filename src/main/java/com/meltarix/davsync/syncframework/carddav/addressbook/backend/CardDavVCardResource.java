/*
 * Adapts one WebDAV multiget Response to VCardResource. Each accessor reads from that single
 * response: the href as the URI, the getetag property as the ETag, and address-data as the parsed
 * vCard.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook.backend;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.model.webdav.Response;

import java.net.URI;

import ezvcard.VCard;

/**
 * The {@link VCardResource} of a multiget response that holds the vCard's address data and ETag. The vCard is the
 * same instance on each call, so edits made to it are uploaded.
 */
public final class CardDavVCardResource implements VCardResource
{
    private final Response response;


    public CardDavVCardResource(Response response)
    {
        this.response = response;
    }


    @Override
    public URI uri()
    {
        // The href is returned exactly as the response carries it.
        return response.href();
    }


    @Override
    public String etag()
    {
        return response.propertyValue(DavProperties.GETETAG);
    }


    @Override
    public VCard vCard()
    {
        // The address-data property is read as an already parsed VCard.
        return response.propertyValue(DavProperties.ADDRESS_DATA);
    }
}
