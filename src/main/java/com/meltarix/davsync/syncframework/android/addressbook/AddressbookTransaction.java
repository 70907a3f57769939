/*
 * Holds one tree operation on the address book and runs it only when commit is called. At that
 * point it applies the operation to a new AddressbookEditor built from the backend and operations
 * queue given at construction.
 */
package com.meltarix.davsync.syncframework.android.addressbook;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.android.backend.ContactsBackend;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeOperation;

import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A {@link Transaction} that applies one {@link TreeOperation} to the device's address book.
 */
public final class AddressbookTransaction implements Transaction<Addressbook>
{
    private final ContactsBackend backend;
    private final OperationsQueue operationsQueue;
    private final TreeOperation<Addressbook> operation;


    /**
     * The backend and queue are kept by reference, so whatever the editor does to them is seen by
     * everyone else holding the same objects.
     */
    public AddressbookTransaction(ContactsBackend backend, OperationsQueue operationsQueue, TreeOperation<Addressbook> operation)
    {
        this.backend = backend;
        this.operationsQueue = operationsQueue;
        this.operation = operation;
    }


    @Override
    public void commit()
            throws PatchException, RemoteException, EditorException, OutOfSyncException, ProtocolException, OperationApplicationException
    {
        // Every call builds a new editor over the same backend and queue, so committing twice
        // applies the operation twice. Exceptions thrown by apply reach the caller unchanged.
        operation.apply(new AddressbookEditor(backend, operationsQueue));
    }
}
