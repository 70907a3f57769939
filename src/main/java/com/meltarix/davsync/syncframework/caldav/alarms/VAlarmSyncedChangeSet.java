/*
 * Works out the tree operations that bring the opposite alarm directory in line with the given
 * VAlarms. Both sides become AlarmData, each is sorted by the same minutes-then-action key, and
 * the two sorted sequences are diffed. Each diff result is then mapped to a no-op, delete or put
 * tree operation, depending on which side holds the alarm. Alarms comparing equal under the key
 * are treated as the same alarm.
 */
package com.meltarix.davsync.syncframework.caldav.alarms;

import biweekly.component.VAlarm;

import com.meltarix.davsync.syncframework.caldav.alarms.entities.VAlarmAlarmData;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.defaults.DeleteEntityOperation;
import com.meltarix.davsync.syncframework.defaults.NoOpTreeOperation;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.defaults.SupportedAction;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.util.Comparator;
import java.util.Iterator;

import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.function.elementary.DiffMap;
import org.dmfs.jems.iterable.composite.Diff;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.dmfs.jems.iterable.decorators.Sorted;

/**
 * A {@link ChangeSet} of {@link Alarms} comparing the given {@link VAlarm}s with an opposite {@link Directory}.
 */
public final class VAlarmSyncedChangeSet implements ChangeSet<Alarms> {

    private final Iterable<VAlarm> alarms;
    private final Directory<Alarms> opposite;
    private final InstantData instantData;

    public VAlarmSyncedChangeSet(Iterable<VAlarm> vAlarms, Directory<Alarms> alarms, InstantData instantData) {
        this.alarms = vAlarms;
        this.opposite = alarms;
        this.instantData = instantData;
    }

    @Override
    public Id<Alarms> id() {
        return Alarms.ID;
    }

    /**
     * A {@link TreeTransformation} to turn the {@link VAlarm}s into {@link AlarmData} operations.
     */
    @Override
    public TreeTransformation<Alarms> treeTransformation() {

        // One comparator serves both sorts, and the same comparison drives the diff; that
        // consistency is what lets the diff pair up equal alarms.
        Comparator<AlarmData> alarmDataComparator = (a, b) -> compareAlarms(a, b);

        // The supplier calls the opposite directory's entities each time it is iterated; the cast
        // adapts its result to AlarmData.
        Sorted<AlarmData> opAlarms = new Sorted<>(alarmDataComparator,
                () -> (Iterator<AlarmData>) opposite.entities(AlarmData.TYPE)
        );
        // VAlarms rejected by SupportedAction are filtered out before diffing, so they produce no
        // put and are not kept alive against a delete.
        Sorted<AlarmData> alarmDataSorted =
                new Sorted<>(
                        alarmDataComparator,
                        new Sieved<>(
                                new SupportedAction(),
                                new Mapped<>(alarm -> new VAlarmAlarmData(alarm, instantData), alarms)
                        )
                );

        return new TreeTransformation.DelegatingTreeTransformation<Alarms>(
                new Mapped(
                        new DiffMap<AlarmData, AlarmData, TreeOperation<Alarms>>(
                                NoOpTreeOperation::new,
                                DeleteEntityOperation::new,
                                PutEntityOperation::new
                        ),
                        new Diff<>(opAlarms, alarmDataSorted, (a, b) -> compareAlarms(a, b))
                ).iterator());
    }

    /**
     * Compares two {@link AlarmData} first by minutes then by action.
     */
    private static int compareAlarms(AlarmData o1, AlarmData o2) {
        // The key is minutes times the action count plus the action ordinal. With three actions,
        // 10 minutes gives keys 30 to 32 and 11 minutes gives 33 to 35, so minutes decide first
        // and action breaks ties.
        return o1.minutes() * AlarmData.Action.values().length + o1.action().ordinal()
                - (o2.minutes() * AlarmData.Action.values().length + o2.action().ordinal());
    }
}
