/*
 * Wraps a full sync-collection listing and appends a NOT FOUND response for each id of a given
 * directory that the listing did not contain. While the wrapped reader's responses pass through,
 * the id of each response with status NONE is recorded in seen. Once the wrapped reader is
 * exhausted, the directory's ids that are not in seen are emitted as NotFoundResponse objects. The
 * sync token comes directly from the wrapped reader.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook;

import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.iterators.AbstractBaseIterator;
import org.dmfs.iterators.decorators.Sieved;

public final class SyncMultistatusDiffReader extends AbstractBaseIterator<Response> implements SyncMultistatusReader
{
    private final SyncMultistatusReader decorated;
    private final Iterator<Id<?>> removedIds;
    /**
     * This set is filled as the wrapped responses are consumed. It must be complete before
     * removedIds yields anything, because the sieve checks it lazily.
     */
    private final Set<Id<?>> seen = new HashSet<Id<?>>();


    public SyncMultistatusDiffReader(SyncMultistatusReader decorated, Directory<Addressbook> remoteDirectory)
    {
        this.decorated = decorated;
        this.removedIds = new Sieved<Id<?>>(
            (id) -> { return !seen.contains(id); },
                remoteDirectory.iterator());
    }


    @Override
    public String syncToken() throws IOException, ProtocolException
    {
        return decorated.syncToken();
    }


    @Override
    public boolean hasNext()
    {
        // Short-circuit evaluation leaves removedIds untouched until the wrapped reader is empty,
        // which ensures seen is complete by the time it is used.
        return decorated.hasNext() || removedIds.hasNext();
    }


    @Override
    public Response next()
    {
        if (decorated.hasNext())
        {
            Response response = decorated.next();
            // Only status NONE counts as present. A contact whose response has any other status
            // stays unseen, so it is also reported as NOT FOUND if the directory holds its id.
            if (HttpStatus.NONE.equals(response.status()))
            {
                // The key comes from the href's raw path, so a directory id is filtered out only
                // if it equals this UriId of Contact.TYPE.
                seen.add(new UriId<Contact>(Contact.TYPE, URI.create(response.href().getRawPath())));
            }
            return response;
        }
        else if (removedIds.hasNext())
        {
            return new NotFoundResponse(removedIds.next());
        }

        throw new NoSuchElementException("No more responses to iterate.");
    }

    /**
     * Carries only a contact id. Its one href is the id's string form and its status is NOT_FOUND,
     * while href() and both property lookups throw IllegalStateException.
     */
    private static class NotFoundResponse implements Response
    {
        private final Id<?> contactId;


        public NotFoundResponse(Id<?> contactId)
        {
            this.contactId = contactId;
        }


        @Override
        public URI href() throws IllegalStateException
        {
            throw new IllegalStateException("NOT FOUND responses don't have a single href. Call hrefs() instead.");
        }


        @Override
        public List<URI> hrefs() throws IllegalStateException
        {
            return Collections.singletonList(URI.create(contactId.toString()));
        }


        @Override
        public HttpStatus status()
        {
            return HttpStatus.NOT_FOUND;
        }


        @Override
        public <T> HttpStatus propertyStatus(PropertyType<T> type) throws IllegalStateException
        {
            throw new IllegalStateException("NOT FOUND responses don't have any properties");
        }


        @Override
        public <T> T propertyValue(PropertyType<T> type) throws IllegalStateException
        {
            throw new IllegalStateException("NOT FOUND responses don't have any properties");
        }
    }
}
