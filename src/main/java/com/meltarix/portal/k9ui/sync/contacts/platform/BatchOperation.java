/*
 * Queues ContentProviderOperations in order and sends them to the contacts authority in one
 * applyBatch call. ContactOperations reads size() to learn the index a new raw contact's insert
 * will take, so that its data rows can back-reference it.
 */
package com.meltarix.portal.k9ui.sync.contacts.platform;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Collects contacts provider operations and applies them as one batch.
 */
public final class BatchOperation
{
    private final ContentResolver resolver;
    private ArrayList<ContentProviderOperation> operations = new ArrayList<>();


    public BatchOperation(ContentResolver resolver)
    {
        this.resolver = resolver;
    }


    public int size()
    {
        return operations.size();
    }


    public void add(ContentProviderOperation operation)
    {
        operations.add(operation);
    }


    /**
     * Applies the collected operations and starts a new batch.
     */
    public void execute()
    {
        // With nothing queued there is no provider call, and the current list stays as it is.
        if (operations.isEmpty())
        {
            return;
        }
        try
        {
            resolver.applyBatch(ContactsContract.AUTHORITY, operations);
        }
        catch (RemoteException | OperationApplicationException e)
        {
            // A failed batch is only logged; the caller is not told, and the operations are
            // discarded below either way.
            Timber.e(e, "Storing contacts failed");
        }
        // A fresh list resets size() to 0, so back-references in the next batch count from zero
        // again.
        operations = new ArrayList<>();
    }
}
