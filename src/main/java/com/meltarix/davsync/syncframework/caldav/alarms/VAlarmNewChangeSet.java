/*
 * Turns the VALARMs of a new instance into put operations on the Alarms subtree. Each VAlarm is
 * wrapped together with the instant data. Alarms whose action SupportedAction rejects are dropped,
 * and each remaining one becomes a PutEntityOperation.
 */
package com.meltarix.davsync.syncframework.caldav.alarms;

import biweekly.component.VAlarm;

import com.meltarix.davsync.syncframework.caldav.alarms.entities.VAlarmAlarmData;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.defaults.SupportedAction;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.iterable.decorators.Mapped;


/**
 * The alarms of a new instance: each alarm of a supported action is put.
 */
public final class VAlarmNewChangeSet implements ChangeSet<Alarms>
{
    private final Iterable<VAlarm> alarms;
    private final InstantData instantData;


    public VAlarmNewChangeSet(Iterable<VAlarm> alarms, InstantData instantData)
    {
        this.alarms = alarms;
        this.instantData = instantData;
    }


    @Override
    public Id<Alarms> id()
    {
        return Alarms.ID;
    }


    @Override
    public TreeTransformation<Alarms> treeTransformation()
    {
        // The chain is built around the alarms iterable, and its iterator is taken here. Each call
        // to treeTransformation() therefore starts a fresh pass over the alarms, and every alarm
        // wrapper gets the same instantData.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Mapped<AlarmData, TreeOperation<Alarms>>(
                        PutEntityOperation::new,
                        new Sieved<>(new SupportedAction(), new Mapped<>(alarm -> new VAlarmAlarmData(alarm, instantData), alarms))).iterator());
    }
}
