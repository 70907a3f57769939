/*
 * A single step of editing a tree, which does its work only through the editor it is given.
 */
package com.meltarix.davsync.syncframework.model;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;

import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A single operation on a tree, applied through a {@link TreeEditor}.
 *
 * @param <T>
 *         The type of the edited tree.
 */
public interface TreeOperation<T>
{
    /**
     * Apply may open sub-tree editors, which can be out of sync, and may commit, so it declares
     * both editor and provider failures.
     */
    void apply(TreeEditor<T> treeEditor)
            throws OutOfSyncException, PatchException, EditorException, RemoteException, OperationApplicationException, ProtocolException;
}
