/*
 * Edits one contact that already exists on a CardDAV server and turns the edit into a server
 * request. Entity changes are passed to a vCard-level editor that works on the resource's vCard,
 * and delete() only sets a flag, after which every further edit throws. commit() posts a deferred
 * operation to the backend: for a deleted contact it sends a delete request, otherwise it first
 * commits the vCard edits and then uploads the vCard with its ETag, falling back to a create when
 * the server reports 404. The commit callback, if given, learns the resulting id and version.
 */
package com.meltarix.davsync.syncframework.carddav.contacts;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.davclient.VCardContent;
import com.meltarix.davsync.davclient.http.requests.CreateRequest;
import com.meltarix.davsync.davclient.http.requests.DeleteRequest;
import com.meltarix.davsync.davclient.http.requests.UpdateRequest;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavOperation;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.Lazy;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.VCardResource;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.SimpleVCardAdapter;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.VCardAdapter;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.VCardContactEditor;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.Cached;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.io.IOException;
import java.net.URI;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.NotFoundException;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.exceptions.UnexpectedStatusException;

import timber.log.Timber;

public final class CardDavContactEditor implements TreeEditor<Contact>
{
    private final Id<Contact> id;
    private final CardDavBackend backend;
    /**
     * Holds the wrapped lazy resource; every read of the URI, vCard and ETag below, including the
     * adapter given to the vCard editor, goes through this one wrapper.
     */
    private final Lazy<VCardResource> lazyVCard;
    private final VCardContactEditor editor;
    /**
     * Set by delete(); once true, every edit method throws IllegalStateException and commit()
     * sends a delete instead of an update.
     */
    private boolean deleted;


    /**
     * Create an editor for the contact with the given {@code id}.
     */
    public CardDavContactEditor(final CardDavBackend backend, Lazy<VCardResource> lazyVCard, Id<Contact> id)
    {
        this.lazyVCard = new Cached<VCardResource>(lazyVCard);
        this.backend = backend;
        this.editor = new VCardContactEditor(new Lazy<VCardAdapter>()
        {
            @Override
            public VCardAdapter get() throws ProtocolException, ProtocolError, IOException
            {
                // The resource is fetched only when the vCard editor asks for this adapter, not
                // when the constructor runs.
                return new SimpleVCardAdapter(CardDavContactEditor.this.lazyVCard.get().vCard(), backend);
            }
        }, id);
        this.id = id;
    }


    @Override
    public void delete()
    {
        // Nothing is sent here; the deletion takes effect only when commit() posts its operation.
        deleted = true;
    }


    @Override
    public <V> void deleteEntity(Id<V> id)
    {
        // Checked before delegating so that edits made after delete() fail at once instead of
        // being dropped by the delete branch of commit().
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
    public <T> void putEntity(Entity<T> entity)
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


    /**
     * Nothing goes over the network during this call: each branch only posts a CardDavOperation,
     * and that operation's commit(client, baseUri) runs whenever the backend executes it.
     */
    @Override
    public void commit(final String version, final OnCommitCallback<Contact> commitCallback) throws EditorException
    {
        try
        {
            if (deleted)
            {
                backend.postOperation(new CardDavOperation()
                {
                    @Override
                    public void commit(HttpRequestExecutor client, URI baseUri)
                        throws ProtocolException, ProtocolError, IOException, RemoteException,
                        OperationApplicationException
                    {
                        try
                        {
                            // The target URI is the id's string resolved against the base URI
                            // supplied by the backend; if the server answers 404, the exception is
                            // logged and dropped and the callback is not called.
                            client.execute(
                                baseUri.resolve(CardDavContactEditor.this.id.toString()),
                                new DeleteRequest("*"));

                            if (commitCallback != null)
                            {
                                // A deleted contact has no version, so the callback receives null.
                                commitCallback.onCommit(CardDavContactEditor.this.id, null);
                            }
                        }
                        catch (NotFoundException e)
                        {
                            // contact was already deleted
                            Timber.i(
                                "Ignoring not found error for %s",
                                baseUri.resolve(CardDavContactEditor.this.id.toString()));
                        }
                    }
                });
            }
            else
            {
                backend.postOperation(new CardDavOperation()
                {
                    @Override
                    public void commit(HttpRequestExecutor client, URI baseUri) throws ProtocolException, ProtocolError,
                        IOException, RemoteException, OperationApplicationException, EditorException
                    {
                        try
                        {
                            // Committing the vCard editor here, inside the posted operation, comes
                            // before the upload so the vCard sent below carries the edits; a
                            // failure here stops the upload.
                            editor.commit(null, null);
                        }
                        catch (EditorException e)
                        {
                            try
                            {
                                // When a callback exists the error is handed to it and nothing is
                                // uploaded; without a callback the error is thrown.
                                if (commitCallback != null)
                                {
                                    commitCallback.onError(e);
                                    return;
                                }
                            }
                            catch (Throwable ee)
                            {
                                // An exception thrown by onError is replaced by an EditorException
                                // whose cause is the original editor error, not the callback's
                                // exception.
                                throw new EditorException("got a exception form the error callback", e);
                            }
                            // Reached only when there is no callback.
                            throw e;
                        }

                        try
                        {
                            // The update carries the ETag the resource was loaded with, and the
                            // request returns the ETag the server assigns to the new content.
                            String eTag = client.execute(
                                lazyVCard.get().uri(),
                                new UpdateRequest(
                                    new VCardContent(lazyVCard.get().vCard()),
                                    lazyVCard.get().etag()));

                            // The new ETag is reported only when the caller's version equals the
                            // loaded ETag: version "e1" with loaded "e1" passes the server's new
                            // ETag, while version "e2" or null passes null.
                            if (commitCallback != null)
                            {
                                // the editor had no new version number when the transform was created, hence we need
                                // to
                                // compare with the
                                // etag we got, to make sure the transform was creted on the latest version
                                if (version != null && version.equals(lazyVCard.get().etag()))
                                {
                                    commitCallback.onCommit(CardDavContactEditor.this.id, eTag);
                                }
                                else
                                {
                                    commitCallback.onCommit(CardDavContactEditor.this.id, null);
                                }
                            }
                        }
                        catch (NotFoundException e)
                        {
                            // A 404 on update means the resource is gone from the server, so the
                            // same vCard is created at the same URI and the create's ETag is
                            // reported without the version check.
                            String eTag = client.execute(
                                lazyVCard.get().uri(),
                                new CreateRequest(new VCardContent(lazyVCard.get().vCard())));
                            if (commitCallback != null)
                            {
                                commitCallback.onCommit(CardDavContactEditor.this.id, eTag);
                            }
                        }
                        catch (UnexpectedStatusException e)
                        {
                            // A 412 status is logged and swallowed without calling the callback;
                            // any other unexpected status is rethrown.
                            if (HttpStatus.PRECONDITION_FAILED.equals(e.status()))
                            {
                                // contact was already updated
                                Timber.i("Ignoring precodnition error for %s", lazyVCard.get().uri());
                            }
                            else
                            {
                                // all other cases are completly unexpected
                                throw e;
                            }
                        }
                    }
                });
            }
        }
        catch (OutOfSyncException e)
        {
            // An OutOfSyncException raised while posting the operation is rethrown as an
            // EditorException naming the contact.
            throw new EditorException(String.format("Could not commit changes in contact %s.", id.toString()), e);
        }
    }

}
