/*
 * Turns changed rows of the raw contacts table into address book tree operations.
 * treeTransformation runs a single query, and each operation it hands out reads the next row only
 * when applied. On apply, the operation builds that row's contact ChangeSet through the factory
 * and applies the contact's operations to a subtree editor taken from the address book editor. It
 * then commits.
 */
package com.meltarix.davsync.syncframework.android.addressbook;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.android.contacts.ContactChangeSetFactory;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.Table;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.AbstractTreeTransformation;
import com.meltarix.davsync.syncframework.defaults.NoOpTransformation;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.util.Iterator;

import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * The {@link AndroidAddressbookChangeSet} provides the {@link TreeTransformation} of the address book. It contains one
 * operation per raw contact that is dirty or deleted, each applying that contact's {@link ChangeSet}.
 */
public final class AndroidAddressbookChangeSet implements ChangeSet<Addressbook> {

    /**
     * Selects rows whose dirty or deleted column is 1, so a row flagged either way is picked up by
     * the query.
     */
    private static final String SELECTION = String.format("%s=1 OR %s=1", "dirty", "deleted");

    private final Table rawContactsTable;
    private final ContactChangeSetFactory contactChangeSetFactory;

    public AndroidAddressbookChangeSet(
            Table rawContactTable,
            ContactChangeSetFactory contactChangeSetFactory) {
        rawContactsTable = rawContactTable;
        this.contactChangeSetFactory = contactChangeSetFactory;
    }

    @Override
    public Id<Addressbook> id() {
        return Addressbook.ID;
    }

    @Override
    public TreeTransformation<Addressbook> treeTransformation() {
        // The query runs once per treeTransformation call, and every operation below reads from
        // this one iterator.
        Iterator<Row> changedRawContactRows = rawContactsTable.query(SELECTION, null, null).iterator();
        if (!changedRawContactRows.hasNext()) {
            // With no changed rows, the NoOpTransformation instance is returned instead of an
            // empty anonymous transformation.
            return NoOpTransformation.instance();
        } else {
            return new AbstractTreeTransformation<Addressbook>() {
                @Override
                public boolean hasNext() {
                    // The row iterator advances only inside apply. Each operation from next() must
                    // therefore be applied before hasNext is asked again; otherwise hasNext keeps
                    // reporting the same row.
                    return changedRawContactRows.hasNext();
                }

                @Override
                public TreeOperation<Addressbook> next() {
                    return new TreeOperation<Addressbook>() {
                        @Override
                        public void apply(TreeEditor<Addressbook> editor)
                            throws OutOfSyncException, PatchException, EditorException, RemoteException,
                            OperationApplicationException, ProtocolException {
                            ChangeSet<Contact> changeSet =
                                contactChangeSetFactory.changeSet(changedRawContactRows.next());
                            TreeEditor<Contact> subtreeEditor = editor.subtreeEditor(changeSet.id());
                            Iterator<TreeOperation<Contact>> contactTransformations = changeSet.treeTransformation();
                            while (contactTransformations.hasNext()) {
                                contactTransformations.next().apply(subtreeEditor);
                            }
                            // Every contact is committed on its own, with an empty sync token and
                            // no callback. A failure in a later contact therefore leaves the
                            // earlier contacts already committed.
                            editor.commit("", null);
                        }
                    };
                }
            };
        }
    }
}
