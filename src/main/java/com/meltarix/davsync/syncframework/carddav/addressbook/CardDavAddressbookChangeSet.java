/*
 * Works out which contact changes the server holds since a stored sync token and turns them into a
 * tree transformation over the address book. treeTransformation() asks the backend for a
 * sync-collection report with the token. An empty report yields a no-op; otherwise the responses
 * go to SyncCollectionTreeTransformation together with a contact change-set factory built over the
 * opposite directory and the backend. When the server rejects the token with 412 Precondition
 * Failed, it repeats the report with an empty token and diffs the full listing against the
 * opposite directory.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook;

import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.carddav.contacts.BasicCardDavContactChangeSetFactory;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.defaults.NoOpTransformation;
import com.meltarix.davsync.syncframework.exceptions.SyncError;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.io.IOException;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.exceptions.UnexpectedStatusException;

public final class CardDavAddressbookChangeSet implements ChangeSet<Addressbook>
{
    private final CardDavBackend backend;
    private final Directory<Addressbook> opposite;
    /**
     * The token from the previous sync is only sent to the server; the new token is committed by
     * SyncCollectionTreeTransformation.
     */
    private final String syncToken;


    public CardDavAddressbookChangeSet(CardDavBackend backend, Directory<Addressbook> opposite, String syncToken)
    {
        this.backend = backend;
        this.opposite = opposite;
        this.syncToken = syncToken;
    }


    @Override
    public Id<Addressbook> id()
    {
        return Addressbook.ID;
    }


    @Override
    public TreeTransformation<Addressbook> treeTransformation()
    {
        SyncMultistatusReader reader;
        try
        {
            reader = backend.syncStatus(syncToken);
            // A report without responses skips building the factory and the transformation.
            if (!reader.hasNext())
            {
                return new NoOpTransformation<>();
            }
            return new SyncCollectionTreeTransformation(
                    reader,
                    new BasicCardDavContactChangeSetFactory(opposite, backend));
        }
        catch (UnexpectedStatusException e)
        {
            // Only a 412 leads to the full-listing fallback; any other unexpected status ends the
            // sync with a SyncError.
            if (!HttpStatus.PRECONDITION_FAILED.equals(e.status()))
            {
                throw new SyncError("Unexpected status code", e);
            }
            // the sync token is no longer valid, run a full sync and diff it against the local directory
            try
            {
                // The empty token requests every member, and the diff reader then reports ids of
                // the opposite directory that the listing lacks as NOT FOUND.
                return new SyncCollectionTreeTransformation(
                        new SyncMultistatusDiffReader(backend.syncStatus(""), opposite),
                        new BasicCardDavContactChangeSetFactory(opposite, backend));
            }
            catch (IOException | ProtocolError | ProtocolException ex)
            {
                throw new SyncError("Can't read sync collection response", ex);
            }
        }
        catch (IOException | ProtocolError | ProtocolException e)
        {
            throw new SyncError("Can't read sync collection response", e);
        }
    }
}
