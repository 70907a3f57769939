/*
 * Acts as the write-only root of the CalDAV calendar tree: it reports no entities or directories
 * and throws on lookups. Its only job is to turn tree operations into transactions. All
 * transactions from one transactions() call share one Editor, whose subtree editors for calendars
 * queue their changes on the backend. Committing that editor flushes the backend, which sends
 * everything the calendar editors queued in one go.
 */
package com.meltarix.davsync.syncframework.caldav.calendarcollection;

import com.meltarix.davsync.syncframework.caldav.backend.DavBackend;
import com.meltarix.davsync.syncframework.caldav.calendars.CalDavCalendarEditor;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.contracts.calendars.CalendarCollection;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.dmfs.iterators.EmptyIterator;


/**
 * The calendar home of a CalDAV server as the target of changes. The calendars themselves are read by
 * {@link CalDavCalendarCollectionChangeSet}; this directory only takes changes, which go to the server through the
 * backend.
 */
public final class CalDavCalendarCollection implements CalendarCollection
{
    private final DavBackend backend;


    public CalDavCalendarCollection(DavBackend backend)
    {
        this.backend = backend;
    }


    @Override
    public Id<CalendarCollection> id()
    {
        return CalendarCollection.ID;
    }


    @Override
    public String version()
    {
        // A fixed version string, since the collection keeps no state of its own to version.
        return "none";
    }


    @Override
    public <V> boolean contains(Id<V> id)
    {
        throw new UnsupportedOperationException("contains is not implemented");
    }


    @Override
    public <V> Entity<V> entity(Id<V> id) throws NoSuchElementException
    {
        // Lookups fail with NoSuchElementException, in line with the empty iterators that
        // entities() and directories() return.
        throw new NoSuchElementException("CalDavCalendarCollection maintains no entities.");
    }


    @Override
    public <V> Iterator<? extends Entity<V>> entities(Type<V> type)
    {
        return EmptyIterator.instance();
    }


    @Override
    public <V> Directory<V> directory(Id<V> id) throws NoSuchElementException
    {
        throw new NoSuchElementException("The calendars of the server are read by the change set");
    }


    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type)
    {
        return EmptyIterator.instance();
    }


    @Override
    public Iterator<Transaction<CalendarCollection>> transactions(TreeTransformation<CalendarCollection> treeTransformation)
    {
        // One editor serves all operations of this transformation, so every transaction queues on
        // the same backend and a single commit flushes them all.
        TreeEditor<CalendarCollection> editor = new Editor(backend);
        // Each operation becomes a transaction that applies it to the shared editor only when the
        // transaction runs. Operations are taken from the transformation as the returned iterator
        // advances.
        return new org.dmfs.jems.iterator.decorators.Mapped<TreeOperation<CalendarCollection>, Transaction<CalendarCollection>>(
                operation -> () -> operation.apply(editor),
                treeTransformation);
    }


    @Override
    public Iterator<Id<?>> iterator()
    {
        throw new UnsupportedOperationException("Iteration is not implemented");
    }


    /**
     * Edits the calendar home: only the calendars below it can be edited.
     */
    private static final class Editor implements TreeEditor<CalendarCollection>
    {
        private final DavBackend backend;


        Editor(DavBackend backend)
        {
            this.backend = backend;
        }


        @Override
        public void delete()
        {
            // The home itself can't be changed: deleting it, or deleting or putting entities,
            // throws UnsupportedOperationException.
            throw new UnsupportedOperationException("The calendar home can't be deleted");
        }


        @Override
        public <V> void deleteEntity(Id<V> id)
        {
            throw new UnsupportedOperationException("The calendar home has no entities");
        }


        @Override
        public void deleteEntity(HashId id)
        {
            throw new UnsupportedOperationException("The calendar home has no entities");
        }


        @Override
        public <V> void putEntity(Entity<V> entity)
        {
            throw new UnsupportedOperationException("The calendar home has no entities");
        }


        @SuppressWarnings("unchecked")
        @Override
        public <V> TreeEditor<V> subtreeEditor(Id<V> id)
        {
            // Only Calendar ids are accepted; any other type throws IllegalArgumentException
            // naming that type.
            if (!Calendar.TYPE.equals(id.type()))
            {
                throw new IllegalArgumentException(String.format("Unsupported type %s", id.type()));
            }
            // The calendar editor gets the same backend, so its changes wait in the backend's
            // queue until commit.
            return new CalDavCalendarEditor<>(backend, id);
        }


        @Override
        public void commit(String message, OnCommitCallback<CalendarCollection> onCommitCallback)
        {
            // Sends all requests that the subtree editors queued on the backend.
            backend.flush();
        }
    }
}
