/*
 * Builds the operations that create a local instance from a VEvent that has no local counterpart
 * yet. The id comes from InstanceId over the VEvent, the same key whose string form the event diff
 * uses for pairing. The transformation emits one operation that writes all instance entities.
 * After it come the operations of the new-alarm and new-attendee change sets, concatenated in that
 * order, with "n/a" as version.
 */
package com.meltarix.davsync.syncframework.caldav.instances;

import biweekly.ICalendar;
import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.caldav.alarms.VAlarmNewChangeSet;
import com.meltarix.davsync.syncframework.caldav.attendees.AttendeesNewChangeSet;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventClassificationData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventFreeBusyData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventInstantData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventLocationData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventMetaData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventSchedulingData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventStatusData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventSubjectData;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.InstanceId;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.optional.elementary.NullSafe;
import org.dmfs.jems.single.Single;

public final class VEventNewInstanceChangeSet implements ChangeSet<Instance> {
    private final Single<ICalendar> parentEvent;
    private final VEvent instance;
    private final Single<String> calendarOwner;

    public VEventNewInstanceChangeSet(Single<ICalendar> parentEvent, VEvent instance, Single<String> calendarOwner) {
        this.parentEvent = parentEvent;
        this.instance = instance;
        this.calendarOwner = calendarOwner;
    }

    @Override
    public Id<Instance> id() {
        return new InstanceId(instance);
    }

    /**
     * The parent calendar is read once when this method builds the alarm change set and again
     * inside the put operation when it runs. In both places NullSafe turns a null timezone info
     * into an absent optional instead of failing.
     */
    @Override
    public TreeTransformation<Instance> treeTransformation() {
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Serialized<>(new SingletonIterator<TreeOperation<Instance>>(editor -> {
                            // Instant data comes first and is the only entity built with the
                            // calendar's timezone info. The alarm change set receives its own
                            // instant data built the same way.
                            editor.putEntity(new VEventInstantData(new NullSafe<>(parentEvent.value().getTimezoneInfo()), instance));
                            editor.putEntity(new VEventMetaData(instance));
                            editor.putEntity(new VEventSubjectData(instance));
                            editor.putEntity(new VEventLocationData(instance));
                            editor.putEntity(new VEventClassificationData(instance));
                            editor.putEntity(new VEventFreeBusyData(instance));
                            editor.putEntity(new VEventStatusData(instance));
                            // Scheduling data also receives the calendar owner. Unlike the
                            // synced-instance path, metadata is written here as well.
                            editor.putEntity(new VEventSchedulingData(instance, calendarOwner));
                        }),
                        new ApplyChangeSetOperations<>(new VAlarmNewChangeSet(instance.getAlarms(), new VEventInstantData(new NullSafe<>(parentEvent.value().getTimezoneInfo()), instance)), "n/a"),
                        new ApplyChangeSetOperations<>(new AttendeesNewChangeSet(instance.getAttendees()), "n/a"))
        );
    }

}
