/*
 * Turns one WebDAV response about an address book member into a contact change set by comparing it
 * with the contact tree on the other side of the sync. A 404 status becomes a deletion when that
 * side knows the contact, and an empty change set otherwise. A content-type property with status
 * 200 and the vCard media type becomes an empty set when the ETag equals the known version, an
 * update when it differs, or a new contact when the id is unknown. Every other response yields an
 * empty change set keyed only by the contact type.
 */
package com.meltarix.davsync.syncframework.carddav.contacts;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.VCardContent;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.SimpleVCardAdapter;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.DeletedChangeSet;
import com.meltarix.davsync.syncframework.defaults.EmptyChangeSet;
import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;

import java.net.URI;

import org.dmfs.httpessentials.HttpStatus;

public final class BasicCardDavContactChangeSetFactory implements CardDavContactChangeSetFactory
{
    private final Directory<Addressbook> opposite;
    private final CardDavBackend backend;


    public BasicCardDavContactChangeSetFactory(Directory<Addressbook> opposite, CardDavBackend backend)
    {
        this.opposite = opposite;
        this.backend = backend;
    }


    @Override
    public ChangeSet<Contact> changeSet(Response response)
    {
        // Only the first href of a not-found response is used, and only its raw path goes into the
        // id, the same way the found branch builds it.
        if (HttpStatus.NOT_FOUND.equals(response.status()))
        {
            UriId id = new UriId(Contact.TYPE, URI.create(response.hrefs().get(0).getRawPath()));
            if (opposite.contains(id))
            {
                return new DeletedChangeSet(id, null);
            }
            else
            {
                return new EmptyChangeSet(id);
            }
        }
        else if (HttpStatus.OK.equals(response.propertyStatus(DavProperties.CONTENT_TYPE))
            && VCardContent.MEDIA_TYPE.equals(response.propertyValue(DavProperties.CONTENT_TYPE)))
        {
            UriId id = new UriId(Contact.TYPE, URI.create(response.href().getRawPath()));
            if (opposite.contains(id))
            {
                // An ETag equal to the stored version means the server copy has not changed since
                // the other side last saw it, so nothing is applied.
                if (response.propertyValue(DavProperties.GETETAG).equals(opposite.directory(id).version()))
                {
                    return new EmptyChangeSet(id);
                }

                // Both the update and the new-contact change sets get an adapter over the
                // response's address data, so the vCard comes straight from this response and not
                // from a second request.
                return new UpdatedCardDavContactChangeSet(
                    id,
                    new SimpleVCardAdapter(response.propertyValue(DavProperties.ADDRESS_DATA), backend),
                    response.propertyValue(DavProperties.GETETAG),
                    opposite.directory(id));
            }
            else
            {
                // The contact was added on CardDAV server.
                return new NewCardDavContactChangeSet(
                    id,
                    new SimpleVCardAdapter(response.propertyValue(DavProperties.ADDRESS_DATA), backend),
                    response.propertyValue(DavProperties.GETETAG));
            }
        }
        else
        {
            // Responses that are neither a 404 nor a vCard member, such as one whose content type
            // is missing or of another type, produce no change.
            return new EmptyChangeSet(new TypeId<Contact>(Contact.TYPE));
        }
    }

}
