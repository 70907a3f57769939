/*
 * Presents one calendar event row as a sync-framework instance. Every entity and directory is
 * built on demand from the single row snapshot given to the constructor. Entity lookups wrap the
 * snapshot in one of eight entity views. The alarm and attendee directories select related rows
 * through the sync decorator, keyed to that same snapshot. The version and id also come from the
 * snapshot, so the object holds no state beyond its two fields.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.AndroidAlarmDirectory;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowsets.ReminderRowSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.AndroidAttendeeDirectory;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowsets.AttendeesRowSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.ClassificationEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.FreeBusyEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.InstantEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.LocationEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.MetaDataEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.SchedulingEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.StatusEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.SubjectEntity;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.ClassificationData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.FreeBusyData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstanceMetaData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.LocationData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.SchedulingData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.StatusData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.SubjectData;
import com.meltarix.davsync.syncframework.defaults.InstanceId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.rowsets.Frozen;
import org.dmfs.iterators.EmptyIterator;
import org.dmfs.jems.single.combined.Backed;

public final class AndroidInstance implements Instance
{
    /**
     * Passed only to the reminder and attendee row sets built in directory(); entity lookups,
     * version() and id() never use it.
     */
    private final SyncDecorator viewFactory;
    /**
     * The one event row that every entity, the version and the id are read from; it is set once
     * and never replaced.
     */
    private final RowSnapshot<CalendarContract.Events> eventRowSnapshot;


    public AndroidInstance(SyncDecorator viewFactory, RowSnapshot<CalendarContract.Events> eventRowSnapshot)
    {
        this.viewFactory = viewFactory;
        this.eventRowSnapshot = eventRowSnapshot;
    }


    /**
     * Returns the raw sync_data1 value of the event row as the version. Backed falls back to the
     * empty string when the column has no value, so callers get a string rather than an absent
     * value.
     */
    @Override
    public String version()
    {
        return new Backed<>(
                eventRowSnapshot.values().data("sync_data1", value -> value),
                "").value();
    }


    /**
     * Compares the id with eight known entity ids in turn and returns a new view over the event
     * row for the first match. Nothing is cached, so each call builds a new object. The unchecked
     * casts hold only while each id constant stays paired with the entity class for the same data
     * type, so keep that pairing when adding a branch.
     */
    @Override
    public <T> Entity<T> entity(Id<T> id) throws NoSuchElementException
    {
        if (InstanceMetaData.ID.equals(id))
        {
            return (Entity<T>) new MetaDataEntity(eventRowSnapshot);
        }
        if (SubjectData.ID.equals(id))
        {
            return (Entity<T>) new SubjectEntity(eventRowSnapshot);
        }
        if (InstantData.ID.equals(id))
        {
            return (Entity<T>) new InstantEntity(eventRowSnapshot);
        }
        if (LocationData.ID.equals(id))
        {
            return (Entity<T>) new LocationEntity(eventRowSnapshot);
        }
        if (StatusData.ID.equals(id))
        {
            return (Entity<T>) new StatusEntity(eventRowSnapshot);
        }
        if (ClassificationData.ID.equals(id))
        {
            return (Entity<T>) new ClassificationEntity(eventRowSnapshot);
        }
        if (FreeBusyData.ID.equals(id))
        {
            return (Entity<T>) new FreeBusyEntity(eventRowSnapshot);
        }
        if (SchedulingData.ID.equals(id))
        {
            return (Entity<T>) new SchedulingEntity(eventRowSnapshot);
        }
        // Any id not matched above ends here with an IllegalArgumentException, including the alarm
        // and attendee ids, which are served by directory() instead.
        throw new IllegalArgumentException("Unsupported ID " + id);
    }


    @Override
    public <T> Iterator<? extends Entity<T>> entities(Type<T> type)
    {
        return EmptyIterator.instance();
    }


    /**
     * Builds the alarm or attendee directory for this event from rows selected through the sync
     * decorator and the event snapshot; any other id raises NoSuchElementException.
     */
    @Override
    public <T> Directory<T> directory(Id<T> id) throws NoSuchElementException
    {
        if (Alarms.ID.equals(id))
        {
            // The reminder rows are wrapped in Frozen so the directory keeps working on the rows
            // of its first iteration instead of querying again each time it walks them.
            return (Directory<T>) new AndroidAlarmDirectory(new Frozen<>(new ReminderRowSet(viewFactory, eventRowSnapshot)));
        }
        if (Attendees.ID.equals(id))
        {
            // Same construction as the alarm branch, over the attendee rows of this event.
            return (Directory<T>) new AndroidAttendeeDirectory(new Frozen<>(new AttendeesRowSet(viewFactory, eventRowSnapshot)));
        }
        throw new NoSuchElementException(String.format("No directory with ID %s found", id));
    }


    @Override

    public <T> Iterator<? extends Directory<T>> directories(Type<T> type)
    {
        throw new UnsupportedOperationException("Instances currently don't have any directories.");
    }


    @Override
    public Iterator<Transaction<Instance>> transactions(TreeTransformation<Instance> transformation)
    {
        throw new UnsupportedOperationException("Not implemented yet.");
    }


    @Override
    public <T> boolean contains(Id<T> id)
    {
        return false;
    }

    /**
     * A new id object is built from the event row on each call rather than stored.
     */
    @Override
    public Id<Instance> id()
    {
        return new InstanceId(eventRowSnapshot);
    }


    @Override
    public Iterator<Id<?>> iterator()
    {
        throw new UnsupportedOperationException("Not implemented yet.");
    }
}
