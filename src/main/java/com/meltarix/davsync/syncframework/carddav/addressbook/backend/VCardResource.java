/*
 * A vCard as stored on the server, together with the URI and ETag that identify that stored copy.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook.backend;

import java.net.URI;

import ezvcard.VCard;

/**
 * A vCard as stored on the server, with its URI and ETag.
 */
public interface VCardResource
{
    URI uri();

    String etag();

    VCard vCard();
}
