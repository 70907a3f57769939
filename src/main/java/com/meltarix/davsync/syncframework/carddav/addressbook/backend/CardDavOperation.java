package com.meltarix.davsync.syncframework.carddav.addressbook.backend;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;

import java.io.IOException;
import java.net.URI;

import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A change of the server's address book, queued on a {@link CardDavBackend} and sent when the backend commits.
 */
public interface CardDavOperation
{
    /**
     * Sends the change.
     *
     * @param client
     *         The executor to send requests with.
     * @param baseUri
     *         The URI of the address book, contact ids are resolved against it.
     */
    void commit(HttpRequestExecutor client, URI baseUri)
            throws ProtocolException, ProtocolError, IOException, RemoteException, OperationApplicationException, EditorException,
            OutOfSyncException;
}
