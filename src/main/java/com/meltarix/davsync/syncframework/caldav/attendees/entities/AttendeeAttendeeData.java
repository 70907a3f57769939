/*
 * Maps an iCalendar ATTENDEE onto the attendee fields of the calendar contract. A missing name or
 * email becomes an empty string, and the wider set of iCalendar parameter values is folded into
 * the contract's smaller enums.
 */
package com.meltarix.davsync.syncframework.caldav.attendees.entities;

import biweekly.parameter.CalendarUserType;
import biweekly.parameter.ParticipationLevel;
import biweekly.parameter.ParticipationStatus;
import biweekly.property.Attendee;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.model.Id;


/**
 * The {@link AttendeeData} of an iCalendar ATTENDEE.
 */
public final class AttendeeAttendeeData implements AttendeeData
{
    private final Attendee attendee;


    public AttendeeAttendeeData(Attendee attendee)
    {
        this.attendee = attendee;
    }


    @Override
    public String name()
    {
        // A missing CN gives an empty string, never null, and the same holds for a missing email.
        return attendee.getCommonName() == null ? "" : attendee.getCommonName();
    }


    @Override
    public String email()
    {
        return attendee.getEmail() == null ? "" : attendee.getEmail();
    }


    @Override
    public AttendeeType attendeeType()
    {
        // A missing type, INDIVIDUAL and GROUP count as individual; every other type, such as ROOM
        // or RESOURCE, counts as a resource.
        CalendarUserType type = attendee.getCalendarUserType();
        return type == null || CalendarUserType.INDIVIDUAL.equals(type) || CalendarUserType.GROUP.equals(type)
                ? AttendeeType.INDIVIDUAL : AttendeeType.RESOURCE;
    }


    @Override
    public Participation participation()
    {
        // FYI means no participation and OPTIONAL means optional; REQUIRED, a missing level and
        // any other value all become REQUIRED.
        ParticipationLevel level = attendee.getParticipationLevel();
        if (ParticipationLevel.FYI.equals(level))
        {
            return Participation.NONE;
        }
        return ParticipationLevel.OPTIONAL.equals(level) ? Participation.OPTIONAL : Participation.REQUIRED;
    }


    @Override
    public Status status()
    {
        // Only accepted, declined and tentative carry over; anything else, including a missing
        // status or DELEGATED, becomes NEEDS_ACTION.
        ParticipationStatus status = attendee.getParticipationStatus();
        if (ParticipationStatus.ACCEPTED.equals(status))
        {
            return Status.ACCEPTED;
        }
        if (ParticipationStatus.DECLINED.equals(status))
        {
            return Status.DECLINED;
        }
        if (ParticipationStatus.TENTATIVE.equals(status))
        {
            return Status.TENTATIVE;
        }
        return Status.NEEDS_ACTION;
    }


    @Override
    public Role role()
    {
        biweekly.parameter.Role role = attendee.getRole();
        // Only CHAIR maps to organizer; any other role, or a missing one, gives an attendee.
        return biweekly.parameter.Role.CHAIR.equals(role) ? AttendeeData.Role.ORGANIZER : AttendeeData.Role.ATTENDEE;
    }


    @Override
    public Id<AttendeeData> id()
    {
        return TYPE.idOf(this);
    }
}
