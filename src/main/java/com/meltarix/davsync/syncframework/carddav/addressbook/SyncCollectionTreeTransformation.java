/*
 * Turns the responses of a sync-collection report into a sequence of tree operations, one per
 * response. Each operation applies the contact change set that the factory builds for its
 * response, inside the journal's subtree for that change set's id. The operation created for the
 * final response also commits the report's sync token to the journal, passing this object as
 * callback. That callback ignores successful commits and rethrows errors.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.davclient.model.webdav.Expanded;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.syncframework.carddav.contacts.CardDavContactChangeSetFactory;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.defaults.AbstractTreeTransformation;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;

import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.dmfs.httpessentials.exceptions.ProtocolException;

public final class SyncCollectionTreeTransformation extends AbstractTreeTransformation<Addressbook> implements OnCommitCallback<Addressbook>
{
    private final Iterator<Response> responseIterator;
    private final SyncMultistatusReader multistatusReader;
    private final CardDavContactChangeSetFactory contactChangeSetFactory;


    public SyncCollectionTreeTransformation(SyncMultistatusReader multistatusReader, CardDavContactChangeSetFactory contactChangeSetFactory)
    {
        this.multistatusReader = multistatusReader;
        this.contactChangeSetFactory = contactChangeSetFactory;
        // Responses are iterated through Expanded; the reader itself is kept only to read the sync
        // token at the end.
        this.responseIterator = new Expanded(multistatusReader);
    }


    @Override
    public boolean hasNext()
    {
        return (responseIterator.hasNext());
    }


    @Override
    public TreeOperation<Addressbook> next()
    {
        if (!hasNext())
        {
            throw new NoSuchElementException("No more TreeOperations to iterate.");
        }

        // The change set is built while iterating, but its own transformation is not pulled until
        // apply() runs.
        ChangeSet changeSet = contactChangeSetFactory.changeSet(this.responseIterator.next());

        // This is decided when the operation is created, right after its response has been
        // consumed. For responses r1, r2 and r3, only the operation for r3 gets isLast true. With
        // no responses, no operation exists and no token is committed.
        final boolean isLast = !hasNext();

        return new TreeOperation<Addressbook>()
        {
            @Override
            public void apply(TreeEditor<Addressbook> journal) throws OutOfSyncException, PatchException, EditorException, RemoteException, OperationApplicationException, ProtocolException
            {
                Iterator operationIterator = changeSet.treeTransformation();
                TreeEditor contactTreeEditor = journal.subtreeEditor(changeSet.id());
                while (operationIterator.hasNext())
                {
                    ((TreeOperation) operationIterator.next()).apply(contactTreeEditor);
                }
                if (isLast)
                {
                    // store the new sync token once the last operation has been applied
                    try
                    {
                        // The last operation can only exist once every response has been taken
                        // from the reader, so the token is read after the whole report.
                        journal.commit(multistatusReader.syncToken(), SyncCollectionTreeTransformation.this);
                    }
                    catch (IOException | ProtocolException e)
                    {
                        throw new PatchException("Can't read sync-token", e);
                    }
                }
            }
        };
    }


    @Override
    public void onCommit(Id<Addressbook> id, String version)
    {
    }


    @Override
    public void onError(Throwable throwable) throws Throwable
    {
        // Errors reported for the commit are rethrown, not swallowed.
        throw throwable;
    }
}
