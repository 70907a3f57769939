/*
 * A base class whose apply is final and only forwards to the operation given to the constructor. A
 * subclass defines its behaviour solely by what it passes to super, such as a CompositeOperation
 * of other operations.
 */
package com.meltarix.davsync.syncframework.defaults;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;

import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A {@link TreeOperation} that delegates to another one.
 */
public abstract class DelegatingTreeOperation<T> implements TreeOperation<T>
{
    /**
     * This delegate is fixed at construction, so a subclass cannot switch it later.
     */
    private final TreeOperation<T> delegate;


    public DelegatingTreeOperation(TreeOperation<T> delegate)
    {
        this.delegate = delegate;
    }


    /**
     * Because apply is final, subclasses cannot add steps around the delegate and must express
     * everything in the operation they pass up.
     */
    @Override
    public final void apply(TreeEditor<T> treeEditor)
            throws OutOfSyncException, PatchException, EditorException, RemoteException, OperationApplicationException, ProtocolException
    {
        delegate.apply(treeEditor);
    }
}
