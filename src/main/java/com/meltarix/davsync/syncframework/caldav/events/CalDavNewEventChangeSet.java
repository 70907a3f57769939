/*
 * Turns a remote event resource with no local counterpart into tree operations, one new-instance
 * change set per VEVENT in its iCalendar data. The calendar data is read only when the operation
 * stream is first iterated. Each instance change set is applied with the resource's ETag as
 * version.
 */
package com.meltarix.davsync.syncframework.caldav.events;

import biweekly.ICalendar;

import com.meltarix.davsync.syncframework.caldav.instances.VEventNewInstanceChangeSet;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import biweekly.component.VEvent;
import com.meltarix.davsync.syncservice.utils.MappedSingle;

import java.net.URI;
import java.util.Iterator;

import org.dmfs.iterators.AbstractBaseIterator;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.iterator.decorators.Mapped;
import org.dmfs.jems.single.Single;
import org.dmfs.jems.single.elementary.Frozen;

public final class CalDavNewEventChangeSet implements ChangeSet<Event> {

    /**
     * Href of the remote resource; its path becomes the event id.
     */
    private final URI source;
    private final Single<ICalendar> event;
    private final String version;
    private final Single<String> calendarOwner;

    public CalDavNewEventChangeSet(URI source, Single<ICalendar> event, String version, Single<String> calendarOwner) {
        this.source = source;
        this.event = event;
        this.version = version;
        this.calendarOwner = calendarOwner;
    }

    @Override
    public Id<Event> id() {
        return new StringId<>(Event.TYPE, source.getPath());
    }

    @Override
    public TreeTransformation<Event> treeTransformation() {
        // For each VEvent the lambda builds a VEventNewInstanceChangeSet, and Serialized chains
        // their operations in the order getEvents returns; the lambda parameter named source is
        // the VEvent, not the href field.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Serialized<>(
                        new Mapped<>(source -> new ApplyChangeSetOperations<>(
                                new VEventNewInstanceChangeSet(event, source, calendarOwner),
                                version
                        ), new LazyIterator<VEvent>(
                                new MappedSingle<ICalendar, Iterator<VEvent>>(iCalendar -> iCalendar.getEvents().iterator(), event)))));
    }

    /**
     * An iterator that resolves its delegate lazily.
     *
     * @param <T>
     *         The value type.
     */
    private static final class LazyIterator<T> extends AbstractBaseIterator<T> {

        private final Single<Iterator<T>> delegate;

        private LazyIterator(Single<Iterator<T>> delegate) {
            // Frozen makes hasNext and next share one iterator, created on first use; without it,
            // each call could build a new iterator and return the first VEvent again.
            this.delegate = new Frozen<>(delegate);
        }

        @Override
        public boolean hasNext() {
            return delegate.value().hasNext();
        }

        @Override
        public T next() {
            return delegate.value().next();
        }
    }

}
