/*
 * Presents the attendee rows of one event as a read-only tree directory of AttendeeData entities.
 * Every query method rebuilds the entity list through attendees(), wrapping each row in a new
 * AttendeeRowData, so each call iterates attendeeRows again. Lookups compare the ids those
 * entities compute. There are no subdirectories and transactions are refused, so attendee edits go
 * through the owning instance.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.attendees;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.entities.AttendeeRowData;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.iterators.EmptyIterator;


/**
 * The attendees of an event row, one {@link AttendeeData} per attendee row.
 */
public final class AndroidAttendeeDirectory implements Attendees
{
    /**
     * Iterated once per query method call; nothing derived from it is kept between calls.
     */
    private final Iterable<RowSnapshot<CalendarContract.Attendees>> attendeeRows;


    public AndroidAttendeeDirectory(Iterable<RowSnapshot<CalendarContract.Attendees>> attendeeRows)
    {
        this.attendeeRows = attendeeRows;
    }


    /**
     * New list on every call, in row order; no rows give an empty list, so contains() is false and
     * entity() throws.
     */
    private List<AttendeeData> attendees()
    {
        List<AttendeeData> result = new ArrayList<>();
        for (RowSnapshot<CalendarContract.Attendees> row : attendeeRows)
        {
            result.add(new AttendeeRowData(row));
        }
        return result;
    }


    @Override
    public Id<Attendees> id()
    {
        return Attendees.ID;
    }


    @Override
    public String version()
    {
        return "n/a";
    }


    @Override
    public <V> boolean contains(Id<V> id)
    {
        // Linear scan over freshly wrapped rows; an id of another type never matches.
        for (AttendeeData attendee : attendees())
        {
            if (attendee.id().equals(id))
            {
                return true;
            }
        }
        return false;
    }


    @Override
    public <V> Entity<V> entity(Id<V> id) throws NoSuchElementException
    {
        for (AttendeeData attendee : attendees())
        {
            if (attendee.id().equals(id))
            {
                // Returns the first attendee whose id equals id; a later row with an equal id is
                // never reached.
                return (Entity<V>) attendee;
            }
        }
        throw new NoSuchElementException(String.format("No attendee with ID %s", id));
    }


    @Override
    public <V> Iterator<? extends Entity<V>> entities(Type<V> type)
    {
        if (AttendeeData.TYPE.equals(type))
        {
            // Only reached when type equals AttendeeData.TYPE; the double cast widens the element
            // type to Entity<V>.
            return (Iterator<? extends Entity<V>>) (Iterator<?>) attendees().iterator();
        }
        return EmptyIterator.instance();
    }


    @Override
    public <V> Directory<V> directory(Id<V> id) throws NoSuchElementException
    {
        // Always throws, whatever id is passed.
        throw new NoSuchElementException("Attendees have no directories");
    }


    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type)
    {
        return EmptyIterator.instance();
    }


    @Override
    public Iterator<Transaction<Attendees>> transactions(TreeTransformation<Attendees> treeTransformation)
    {
        // Always throws, so callers must not apply attendee transformations to this directory.
        throw new UnsupportedOperationException("Attendees are edited through their instance");
    }


    @Override
    public Iterator<Id<?>> iterator()
    {
        // Ids are copied into a list, so the returned iterator no longer reads attendeeRows.
        List<Id<?>> ids = new ArrayList<>();
        for (AttendeeData attendee : attendees())
        {
            ids.add(attendee.id());
        }
        return ids.iterator();
    }
}
