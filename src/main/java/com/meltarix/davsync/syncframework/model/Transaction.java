/*
 * A batch of changes to a directory that takes effect only when commit is called.
 */
package com.meltarix.davsync.syncframework.model;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;

import java.io.IOException;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A unit of changes to a {@link Directory} that is applied when committed.
 *
 * @param <T>
 *         The type of the directory.
 */
public interface Transaction<T>
{
    /**
     * Commit can fail on patching, on the content provider, on HTTP or I/O, or because the
     * directory is out of sync, and each of these is declared as a checked exception.
     */
    void commit()
            throws PatchException, RemoteException, ProtocolError, EditorException, IOException, OutOfSyncException, ProtocolException, OperationApplicationException;
}
