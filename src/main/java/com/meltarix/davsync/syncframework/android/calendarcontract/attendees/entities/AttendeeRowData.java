/*
 * Reads one attendee row as AttendeeData, mapping the provider's integer columns to AttendeeData
 * enums on each call. ATTENDEE_TYPE feeds both attendeeType() and participation(), so a resource
 * row reads as RESOURCE with participation NONE.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.attendees.entities;

import android.provider.CalendarContract.Attendees;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.single.combined.Backed;


/**
 * The {@link AttendeeData} of an attendee row.
 */
public final class AttendeeRowData implements AttendeeData
{
    private final RowSnapshot<Attendees> attendeeRow;


    public AttendeeRowData(RowSnapshot<Attendees> attendeeRow)
    {
        this.attendeeRow = attendeeRow;
    }


    /**
     * Parses column as an integer, or returns defaultValue when the row holds no value for it.
     */
    private int intValue(String column, int defaultValue)
    {
        return new Backed<>(attendeeRow.values().data(column, Integer::parseInt), defaultValue).value();
    }


    @Override
    public String name()
    {
        // A missing name reads as an empty string.
        return new Backed<>(attendeeRow.values().data(Attendees.ATTENDEE_NAME, value -> value), "").value();
    }


    @Override
    public String email()
    {
        // A missing email reads as null rather than empty, so callers must allow null.
        return new Backed<String>(attendeeRow.values().data(Attendees.ATTENDEE_EMAIL, value -> value), (String) null).value();
    }


    @Override
    public AttendeeType attendeeType()
    {
        // Only TYPE_RESOURCE yields RESOURCE; TYPE_NONE, TYPE_REQUIRED, TYPE_OPTIONAL and a
        // missing value all yield INDIVIDUAL.
        return intValue(Attendees.ATTENDEE_TYPE, Attendees.TYPE_NONE) == Attendees.TYPE_RESOURCE ? AttendeeType.RESOURCE : AttendeeType.INDIVIDUAL;
    }


    @Override
    public Participation participation()
    {
        // Same column as attendeeType(): TYPE_REQUIRED gives REQUIRED, TYPE_OPTIONAL gives
        // OPTIONAL, and TYPE_RESOURCE or TYPE_NONE give NONE.
        switch (intValue(Attendees.ATTENDEE_TYPE, Attendees.TYPE_NONE))
        {
            case Attendees.TYPE_REQUIRED:
                return Participation.REQUIRED;
            case Attendees.TYPE_OPTIONAL:
                return Participation.OPTIONAL;
            default:
                return Participation.NONE;
        }
    }


    @Override
    public Status status()
    {
        // ATTENDEE_STATUS_INVITED maps to NEEDS_ACTION; a missing or unlisted status gives NONE.
        switch (intValue(Attendees.ATTENDEE_STATUS, Attendees.ATTENDEE_STATUS_NONE))
        {
            case Attendees.ATTENDEE_STATUS_ACCEPTED:
                return Status.ACCEPTED;
            case Attendees.ATTENDEE_STATUS_DECLINED:
                return Status.DECLINED;
            case Attendees.ATTENDEE_STATUS_INVITED:
                return Status.NEEDS_ACTION;
            case Attendees.ATTENDEE_STATUS_TENTATIVE:
                return Status.TENTATIVE;
            default:
                return Status.NONE;
        }
    }


    @Override
    public Role role()
    {
        // A missing or unlisted relationship gives NONE.
        switch (intValue(Attendees.ATTENDEE_RELATIONSHIP, Attendees.RELATIONSHIP_NONE))
        {
            case Attendees.RELATIONSHIP_ATTENDEE:
                return Role.ATTENDEE;
            case Attendees.RELATIONSHIP_ORGANIZER:
                return Role.ORGANIZER;
            case Attendees.RELATIONSHIP_PERFORMER:
                return Role.PERFORMER;
            case Attendees.RELATIONSHIP_SPEAKER:
                return Role.SPEAKER;
            default:
                return Role.NONE;
        }
    }


    @Override
    public Id<AttendeeData> id()
    {
        return TYPE.idOf(this);
    }
}
