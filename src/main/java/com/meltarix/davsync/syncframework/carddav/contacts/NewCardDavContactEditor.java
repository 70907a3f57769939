/*
 * Builds a contact that does not exist on the CardDAV server yet and uploads it as a new resource.
 * Entity edits go through a vCard-level editor into an empty vCard 3.0 object held by this editor,
 * and delete() only sets a flag that makes later edits throw and commit() do nothing. commit()
 * applies the vCard edits immediately, then posts a backend operation that sends a create request
 * and reports the resulting id and ETag to the callback.
 */
package com.meltarix.davsync.syncframework.carddav.contacts;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.davclient.VCardContent;
import com.meltarix.davsync.davclient.http.requests.CreateRequest;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavOperation;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.Lazy;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.SimpleVCardAdapter;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.VCardAdapter;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.VCardContactEditor;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import ezvcard.VCard;
import ezvcard.VCardVersion;

import java.io.IOException;
import java.net.URI;

import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

public final class NewCardDavContactEditor implements TreeEditor<Contact>
{
    private final Id<Contact> id;
    private final CardDavBackend backend;
    /**
     * Starts empty and is the body of the create request sent by commit().
     */
    private final VCard vCard;
    private final VCardContactEditor editor;
    private boolean deleted;


    public NewCardDavContactEditor(final CardDavBackend backend, Id<Contact> id)
    {
        this.vCard = new VCard(VCardVersion.V3_0);
        this.backend = backend;
        this.editor = new VCardContactEditor(new Lazy<VCardAdapter>()
        {
            @Override
            public VCardAdapter get() throws ProtocolException, ProtocolError, IOException
            {
                // Each adapter is built over the same vCard object that commit() later uploads.
                return new SimpleVCardAdapter(vCard, backend);
            }
        }, id);
        this.id = id;
    }


    @Override
    public void delete()
    {
        deleted = true;
    }


    @Override
    public <V> void deleteEntity(Id<V> id)
    {
        // Edits made after delete() fail at once, since a deleted new contact is never uploaded.
        if (deleted)
        {
            throw new IllegalStateException("Can't edit a deleted contact.");
        }

        editor.deleteEntity(id);
    }


    @Override
    public void deleteEntity(HashId id)
    {
        if (deleted)
        {
            throw new IllegalStateException("Can't edit a deleted contact.");
        }

        editor.deleteEntity(id);
    }


    @Override
    public <V> void putEntity(Entity<V> entity)
    {
        if (deleted)
        {
            throw new IllegalStateException("Can't edit a deleted contact.");
        }

        editor.putEntity(entity);
    }


    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id)
    {
        if (deleted)
        {
            throw new IllegalStateException("Can't edit a deleted contact.");
        }

        editor.subtreeEditor(id);
        return null; // can't happen
    }


    @Override
    public void commit(String version, final OnCommitCallback<Contact> commitCallback) throws EditorException
    {
        try
        {
            // A deleted new contact was never on the server, so nothing is posted and the callback
            // is never called.
            if (!deleted)
            {
                // Unlike the editor for existing contacts, the vCard edits are committed right
                // away, before the create operation is even posted.
                editor.commit(null, null);

                backend.postOperation(new CardDavOperation()
                {
                    @Override
                    public void commit(HttpRequestExecutor client, URI baseUri)
                        throws ProtocolException, ProtocolError, IOException, RemoteException,
                        OperationApplicationException
                    {
                        // The new resource's URI is the id's string resolved against the backend's
                        // base URI.
                        URI uri = baseUri.resolve(id.toString());
                        String eTag = client.execute(uri, new CreateRequest(new VCardContent(vCard)));
                        if (commitCallback != null)
                        {
                            // The callback gets an id built from the raw path of that URI rather
                            // than the id given to the constructor: with a base path of /book/ and
                            // an id string of abc.vcf, the reported path is /book/abc.vcf.
                            commitCallback.onCommit(new UriId<Contact>(Contact.TYPE, URI.create(uri.getRawPath())),
                                eTag);
                        }
                    }
                });
            }
        }
        catch (OutOfSyncException e)
        {
            throw new EditorException(String.format("Could not commit changes in contact %s.", id.toString()), e);
        }
    }

}
