package com.meltarix.davsync.syncservice;

import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;

import java.io.IOException;

import org.dmfs.android.syncstate.SyncState;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A view of a directory to sync.
 */
public interface SyncSource<T>
{
    /**
     * Prepare the source for synchronization.
     * @param context The current context.
     * @param syncState The current sync state.
     * @param extras An extra bundle passed to onPerformSync.
     * @param syncResult Remember the sync result in case this source can't be opened.
     * @return <code>true</code> if the source was prepared successfully sync should go ahead, <code>false</code> otherwise.
     * @throws IOException
     * @throws RemoteException
     * @throws OperationApplicationException
     * @throws ProtocolException
     * @throws ProtocolError
     */
    boolean prepare(Context context, SyncState syncState, Bundle extras, SyncResult syncResult)
            throws IOException, RemoteException, OperationApplicationException, ProtocolException, ProtocolError;


    /**
     * Commit the changes if necessary. Builds on top of a changeset produced by this class and applied to this class.
     *
     * @throws RemoteException
     * @throws OperationApplicationException
     * @throws EditorException
     */
    void commit() throws RemoteException, OperationApplicationException, EditorException;


    /**
     * Create a directory tree representing the full directory.
     * @param syncState The current sync state.
     * @return The directory.
     * @throws RemoteException
     */
    Directory<T> directory(SyncState syncState) throws RemoteException;


    /**
     * Create the change set.
     *
     * @param other The other directory.
     * @param syncState The sync state.
     */
    ChangeSet<T> changeSet(Directory<T> other, SyncState syncState) throws RemoteException;
}
