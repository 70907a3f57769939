/*
 * Deletes one sub-directory of a tree. Applied to the parent's editor, the operation opens an
 * editor of the sub-tree, marks all of that sub-tree deleted and commits the sub-editor right away
 * with no version, so the deletion is committed by the operation itself.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

/**
 * A {@link com.meltarix.davsync.syncframework.model.TreeOperation} that deletes a sub-directory and commits the
 * deletion.
 */
public final class DeleteSubDirectoryOperation<T, V> extends DelegatingTreeOperation<T>
{
    public DeleteSubDirectoryOperation(Id<V> subDirectoryId)
    {
        // No callback is given, and the TreeEditor contract allows a null callback on commit.
        this(subDirectoryId, null);
    }


    public DeleteSubDirectoryOperation(Id<V> subDirectoryId, OnCommitCallback<V> onCommitCallback)
    {
        super(editor -> {
            // The subtreeEditor call can throw OutOfSyncException, and that exception passes out
            // of the operation.
            TreeEditor<V> subEditor = editor.subtreeEditor(subDirectoryId);
            subEditor.delete();
            subEditor.commit(null, onCommitCallback);
        });
    }
}
