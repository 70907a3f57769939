/*
 * Combines several TreeOperations into one that applies each to the same TreeEditor. The edits of
 * all of them accumulate on that editor.
 */
package com.meltarix.davsync.syncframework.defaults;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;

import java.util.Arrays;

import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A {@link TreeOperation} that applies a number of operations to the same editor, in the given order.
 */
public final class CompositeOperation<T> implements TreeOperation<T>
{
    private final Iterable<? extends TreeOperation<T>> operations;


    @SafeVarargs
    public CompositeOperation(TreeOperation<T>... operations)
    {
        // Arrays.asList gives a fixed-size list view over the varargs array, so the order of the
        // arguments is the order of application.
        this(Arrays.asList(operations));
    }


    public CompositeOperation(Iterable<? extends TreeOperation<T>> operations)
    {
        this.operations = operations;
    }


    @Override
    public void apply(TreeEditor<T> treeEditor)
            throws OutOfSyncException, PatchException, EditorException, RemoteException, OperationApplicationException, ProtocolException
    {
        // The operations run in order. The first exception stops the loop, and the edits already
        // made by earlier operations stay on the editor. An empty list makes no edits.
        for (TreeOperation<T> operation : operations)
        {
            operation.apply(treeEditor);
        }
    }
}
