/*
 * Builds the operations that bring an existing local instance in line with its matched VEvent.
 * Seven entity kinds are each passed through Updated together with the local directory, and only
 * results that come back present are written with a PutEntityOperation. Alarms and attendees are
 * reconciled by synced change sets against the local Alarms and Attendees subdirectories. Entity
 * writes come first, then alarm operations, then attendee operations, all joined into one sequence
 * with "n/a" as version.
 */
package com.meltarix.davsync.syncframework.caldav.instances;

import biweekly.ICalendar;
import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.caldav.alarms.VAlarmSyncedChangeSet;
import com.meltarix.davsync.syncframework.caldav.attendees.AttendeesSyncedChangeSet;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventClassificationData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventFreeBusyData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventInstantData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventLocationData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventSchedulingData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventStatusData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventSubjectData;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.ClassificationData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.FreeBusyData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.LocationData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.SchedulingData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.StatusData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.SubjectData;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.InstanceId;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.defaults.Updated;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.iterable.adapters.PresentValues;
import org.dmfs.jems.iterator.decorators.Mapped;
import org.dmfs.jems.optional.elementary.NullSafe;
import org.dmfs.jems.single.Single;

public final class VEventSyncedInstanceChangeSet implements ChangeSet<Instance> {
    private final Single<ICalendar> parentEvent;
    private final VEvent instance;
    /**
     * Local instance directory. It supplies the current entity values to compare against and the
     * Alarms and Attendees subdirectories.
     */
    private final Directory<Instance> opposite;
    private final Single<String> calendarOwner;

    public VEventSyncedInstanceChangeSet(Single<ICalendar> parentEvent, VEvent instance, Directory<Instance> opposite, Single<String> calendarOwner) {
        this.parentEvent = parentEvent;
        this.instance = instance;
        this.opposite = opposite;
        this.calendarOwner = calendarOwner;
    }

    /**
     * The id is derived from the VEvent alone. Its string form is the key the event diff used to
     * pair this VEvent with the local directory.
     */
    @Override
    public Id<Instance> id() {
        return new InstanceId(instance);
    }

    /**
     * The entity objects and both subdirectory lookups are built as arguments when this method is
     * called. As a result, parentEvent.value() is read and opposite.directory(...) is queried at
     * that point.
     */
    @Override
    public TreeTransformation<Instance> treeTransformation() {
        // Metadata is not in this list, so this change set never rewrites an existing instance's
        // metadata; only the new-instance path writes it. PresentValues drops every absent Updated
        // result. For example, if four of the seven are present, exactly four PutEntityOperations
        // are emitted, in the listed order.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Serialized<>(new Mapped<>(
                        PutEntityOperation::new,
                        new PresentValues<>(
                                new Updated<>(InstantData.TYPE, opposite, new VEventInstantData(new NullSafe<>(parentEvent.value().getTimezoneInfo()), instance)),
                                new Updated<>(SubjectData.TYPE, opposite, new VEventSubjectData(instance)),
                                new Updated<>(LocationData.TYPE, opposite, new VEventLocationData(instance)),
                                new Updated<>(StatusData.TYPE, opposite, new VEventStatusData(instance)),
                                new Updated<>(FreeBusyData.TYPE, opposite, new VEventFreeBusyData(instance)),
                                new Updated<>(ClassificationData.TYPE, opposite, new VEventClassificationData(instance)),
                                new Updated<>(SchedulingData.TYPE, opposite, new VEventSchedulingData(instance, calendarOwner))
                        ).iterator()
                ), new ApplyChangeSetOperations<>(new VAlarmSyncedChangeSet(instance.getAlarms(), opposite.directory(Alarms.ID), new VEventInstantData(new NullSafe<>(parentEvent.value().getTimezoneInfo()), instance)), "n/a"),
                        new ApplyChangeSetOperations<>(new AttendeesSyncedChangeSet(instance.getAttendees(), opposite.directory(Attendees.ID)), "n/a")
                ));
    }
}
