/*
 * Checks how entities, ids and change operations decide what is unchanged, changed, new or
 * deleted. email() builds minimal Email values whose id comes from Email.TYPE. RecordingEditor
 * writes each TreeEditor call into a string log, so the tests can compare the exact calls an
 * operation makes. The id tests check equality and hash ids across types, values and multi-part
 * ids. DeletedChangeSet's transformation is checked for a delete followed by a commit that reaches
 * the callback.
 */
package com.meltarix.davsync.syncframework.defaults;

import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.contracts.contacts.Email;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * How the sync tells an unchanged element from a changed, new or deleted one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeDetectionTest
{
    /**
     * The id is derived by Email.TYPE, so which fields it depends on is decided there;
     * idsMatchByTypeAndValue shows the type field is not part of it.
     */
    private static Email email(String address, int type)
    {
        return new Email()
        {
            @Override
            public String address()
            {
                return address;
            }


            @Override
            public int type()
            {
                return type;
            }


            @Override
            public Id<Email> id()
            {
                return Email.TYPE.idOf(this);
            }
        };
    }


    /**
     * Records what a change does to a tree.
     */
    private static final class RecordingEditor<T> implements TreeEditor<T>
    {
        /**
         * One entry per call, e.g. "put <id>" or "commit <version>".
         */
        final List<String> log = new ArrayList<>();


        @Override
        public void delete()
        {
            log.add("delete");
        }


        @Override
        public <V> void deleteEntity(Id<V> id)
        {
            log.add("deleteEntity " + id);
        }


        @Override
        public void deleteEntity(HashId id)
        {
            log.add("deleteEntity " + id);
        }


        @Override
        public <V> void putEntity(Entity<V> entity)
        {
            log.add("put " + entity.id());
        }


        @Override
        public <V> TreeEditor<V> subtreeEditor(Id<V> id)
        {
            // Any operation that needs a subtree fails the test here.
            throw new UnsupportedOperationException();
        }


        @Override
        public void commit(String version, OnCommitCallback<T> onCommitCallback)
        {
            // Logs the version even when it is null, and only then runs the callback.
            log.add("commit " + version);
            if (onCommitCallback != null)
            {
                try
                {
                    // Passes a fixed UriId with a null type and the committed version. Checked
                    // exceptions from the callback are rethrown unchecked so they fail the test.
                    onCommitCallback.onCommit(new UriId<>(null, URI.create("x")), version);
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
        }
    }


    @Test
    public void updateOnlyWhenValuesDiffer() throws Exception
    {
        RecordingEditor<Object> unchanged = new RecordingEditor<>();
        new UpdateOperation<Object, Email>(email("a@example.com", ContactsContract.CommonDataKinds.Email.TYPE_HOME),
                email("a@example.com", ContactsContract.CommonDataKinds.Email.TYPE_HOME)).apply(unchanged);
        // Equal values produce no editor calls at all.
        assertTrue(unchanged.log.isEmpty());

        // same id (the address), other type: a value change of the same entry
        RecordingEditor<Object> retyped = new RecordingEditor<>();
        Email updated = email("a@example.com", ContactsContract.CommonDataKinds.Email.TYPE_WORK);
        new UpdateOperation<Object, Email>(email("a@example.com", ContactsContract.CommonDataKinds.Email.TYPE_HOME), updated).apply(retyped);
        assertEquals(1, retyped.log.size());
        // A value change with the same id is one put, with no delete before it.
        assertEquals("put " + updated.id(), retyped.log.get(0));
    }


    @Test
    public void idsMatchByTypeAndValue()
    {
        // The type field differs but the ids are equal, because the id is built from the address
        // alone.
        assertEquals(email("a@example.com", 1).id(), email("a@example.com", 2).id());
        assertEquals(email("a@example.com", 1).id().hashId(), email("a@example.com", 2).id().hashId());
        assertNotEquals(email("a@example.com", 1).id(), email("b@example.com", 1).id());
        // the same string under another type is another id
        assertNotEquals(new StringId<>(Email.TYPE, "a"), new StringId<>(ContactsContractTypes.OTHER, "a"));
        assertNotEquals(new StringId<>(Email.TYPE, "a").hashId(), new StringId<>(ContactsContractTypes.OTHER, "a").hashId());
        // multi-part ids don't collide when the parts shift
        assertNotEquals(new StringId<>(Email.TYPE, "a/", "b"), new StringId<>(Email.TYPE, "a", "/b"));
        assertTrue(new ObjectId<>(Email.TYPE, "a", 1).equals(new ObjectId<>(Email.TYPE, "a", 1)));
        // An extra part makes the ids unequal even when the leading parts match.
        assertFalse(new ObjectId<>(Email.TYPE, "a", 1).equals(new ObjectId<>(Email.TYPE, "a", 1, 2)));
    }


    @Test
    public void deletedChangeSetDeletesAndCommits() throws Exception
    {
        List<String> committed = new ArrayList<>();
        RecordingEditor<Email> editor = new RecordingEditor<>();
        // The callback records the etag it is handed, so the test can count commits.
        TreeTransformation<Email> transformation =
                new DeletedChangeSet<Email>(new StringId<>(Email.TYPE, "gone"), new OnCommitCallback.OnCommit<>((id, etag) -> committed.add(etag)))
                        .treeTransformation();
        transformation.next().apply(editor);
        assertFalse(transformation.hasNext());
        // Exactly one operation: delete the whole tree, then commit with a null version.
        assertEquals("[delete, commit null]", editor.log.toString());
        assertEquals(1, committed.size());
    }


    private static final class ContactsContractTypes
    {
        /**
         * Builds ids from the address like Email.TYPE but is a different type; valuesEqual always
         * reports a difference.
         */
        static final com.meltarix.davsync.syncframework.model.Type<Email> OTHER = new com.meltarix.davsync.syncframework.model.Type<Email>()
        {
            @Override
            public Id<Email> idOf(Email element)
            {
                return new StringId<>(this, element.address());
            }


            @Override
            public boolean valuesEqual(Email element1, Email element2)
            {
                return false;
            }


            @Override
            public String toString()
            {
                return "Other:";
            }
        };
    }
}
