/*
 * Reconciles one CalDAV calendar resource with the local event directory by producing the tree
 * operations that bring the local instances in line with the resource's VEvents. The event is
 * identified by the path of its source URI. Local instance directories and remote VEvents are
 * paired by a diff on their id strings. A matched pair becomes a synced-instance change set, a
 * local-only instance is deleted, and a remote-only VEvent becomes a new-instance change set. All
 * resulting operations are flattened into one sequence that a delegating tree transformation hands
 * out.
 */
package com.meltarix.davsync.syncframework.caldav.events;

import biweekly.ICalendar;

import com.meltarix.davsync.syncframework.caldav.instances.VEventNewInstanceChangeSet;
import com.meltarix.davsync.syncframework.caldav.instances.VEventSyncedInstanceChangeSet;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.CompareBy;
import com.meltarix.davsync.syncframework.defaults.DeleteSubDirectoryOperation;
import com.meltarix.davsync.syncframework.defaults.InstanceId;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import biweekly.component.VEvent;
import java.util.Iterator;

import java.net.URI;

import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.function.elementary.DiffMap;
import org.dmfs.jems.iterable.composite.Diff;
import org.dmfs.jems.iterator.decorators.Mapped;
import org.dmfs.jems.single.Single;

public final class CalDavSyncedEventChangeSet implements ChangeSet<Event> {
    private final URI source;
    /**
     * Parsed calendar resource. It is read through a supplier given to the diff, and it is also
     * passed down to each instance change set so instance data can use the calendar's timezone
     * info.
     */
    private final Single<ICalendar> event;
    private final String version;
    /**
     * Current local state of this event; its Instance subdirectories form the left side of the
     * diff.
     */
    private final Directory<Event> opposite;
    /**
     * Passed unchanged to every instance change set, where it goes into the scheduling data.
     */
    private final Single<String> calendarOwner;

    public CalDavSyncedEventChangeSet(URI source, Single<ICalendar> event, String version, Directory<Event> opposite,
            Single<String> calendarOwner) {
        this.source = source;
        this.event = event;
        this.version = version;
        this.opposite = opposite;
        this.calendarOwner = calendarOwner;
    }

    /**
     * Only the path of the source URI forms the id, so URIs that differ only in scheme, host or
     * query give the same event id.
     */
    @Override
    public Id<Event> id() {
        return new StringId<>(Event.TYPE, source.getPath());
    }

    /**
     * Matching uses string forms: an instance directory whose id string equals new
     * InstanceId(vevent).toString() is treated as the same instance. For example, a local instance
     * with no matching VEvent yields exactly one DeleteSubDirectoryOperation. A VEvent with no
     * local instance yields the operations of a VEventNewInstanceChangeSet. Both the matched and
     * the new case are applied with this event's version.
     */
    @Override
    public TreeTransformation<Event> treeTransformation() {
        // Inside the DiffMap lambdas, a parameter named event shadows the field, which is why the
        // calendar is referred to as this.event. The per-instance operation iterators are then
        // flattened into a single sequence.
        return new TreeTransformation.DelegatingTreeTransformation<>(new Serialized<>(new Serialized<>(
                new Mapped<>(new DiffMap<Directory<Instance>, VEvent, Iterator<TreeOperation<Event>>>((instance, event) -> new ApplyChangeSetOperations<>(
                        new VEventSyncedInstanceChangeSet(this.event, event, instance, calendarOwner), version),
                        instance -> new SingletonIterator<>(new DeleteSubDirectoryOperation<>(instance.id())),
                        event -> new ApplyChangeSetOperations<>(new VEventNewInstanceChangeSet(this.event, event, calendarOwner), version)),
                        new Diff<>(
                                () -> opposite.directories(Instance.TYPE),
                                () -> event.value().getEvents().iterator(),
                                new CompareBy<>(
                                        instance -> instance.id().toString(),
                                        event -> new InstanceId(event).toString())).iterator())
        )));
    }
}
