/*
 * Adds or updates an attendee on a VEvent, keyed by email. It takes the first attendee whose email
 * equals the data's email, or creates one from name and email and adds it to the event. A
 * composite of setters then overwrites the common name, user type, participation level, status,
 * role and RSVP on that attendee.
 */
package com.meltarix.davsync.syncframework.caldav.attendees.procedures;

import biweekly.component.VEvent;
import biweekly.parameter.CalendarUserType;
import biweekly.parameter.ParticipationLevel;
import biweekly.parameter.ParticipationStatus;
import biweekly.parameter.Role;
import biweekly.property.Attendee;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.defaults.Case;
import com.meltarix.davsync.syncframework.defaults.Default;
import com.meltarix.davsync.syncframework.defaults.Processed;
import com.meltarix.davsync.syncframework.defaults.Switch;

import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.predicate.composite.Having;
import org.dmfs.jems.predicate.elementary.Equals;
import org.dmfs.jems.procedure.Procedure;
import org.dmfs.jems.procedure.composite.Composite;
import org.dmfs.jems.single.combined.Backed;

/**
 * Adds or replaces an {@link AttendeeData} - based on the email - to a {@link VEvent} instance.
 */
public final class PutAttendeeData implements Procedure<VEvent>
{
    private final AttendeeData attendeeData;

    public PutAttendeeData(AttendeeData attendeeData)
    {
        this.attendeeData = attendeeData;
    }

    /**
     * Email matching uses exact equality. First picks only the earliest match, so further
     * attendees with the same email are not changed. A new attendee is handed to
     * vEvent::addAttendee through Processed, and the value of that call is what the setters
     * receive.
     */
    @Override
    public void process(VEvent vEvent)
    {
        // The setters run in the listed order. An empty name clears the common name instead of
        // writing "". Any type other than INDIVIDUAL becomes RESOURCE. Participation NONE maps to
        // FYI, OPTIONAL to OPTIONAL, anything else to REQUIRED. Statuses other than ACCEPTED,
        // DECLINED or TENTATIVE become NEEDS_ACTION. ORGANIZER maps to CHAIR and every other role
        // to ATTENDEE. RSVP is set true only when the attendee had none, the status is
        // NEEDS_ACTION and participation is not NONE. For example, a new REQUIRED attendee needing
        // action gets true, while one that already carried an RSVP gets false.
        new Composite<>(
                (Procedure<Attendee>) attendee -> attendee.setCommonName(attendeeData.name().isEmpty() ? null : attendeeData.name()),
                (Procedure<Attendee>) attendee -> attendee.setCalendarUserType(attendeeData.attendeeType() == AttendeeData.AttendeeType.INDIVIDUAL ?
                        CalendarUserType.INDIVIDUAL : CalendarUserType.RESOURCE),
                (Procedure<Attendee>) attendee -> attendee.setParticipationLevel(
                        new Switch<ParticipationLevel, AttendeeData.Participation>(
                                new Case<>(AttendeeData.Participation.NONE, ParticipationLevel.FYI),
                                new Case<>(AttendeeData.Participation.OPTIONAL, ParticipationLevel.OPTIONAL),
                                new Default<>(ParticipationLevel.REQUIRED))
                                .value(attendeeData.participation())),
                (Procedure<Attendee>) attendee -> attendee.setParticipationStatus(
                        new Switch<ParticipationStatus, AttendeeData.Status>(
                                new Case<>(AttendeeData.Status.ACCEPTED, ParticipationStatus.ACCEPTED),
                                new Case<>(AttendeeData.Status.DECLINED, ParticipationStatus.DECLINED),
                                new Case<>(AttendeeData.Status.TENTATIVE, ParticipationStatus.TENTATIVE),
                                new Default<>(ParticipationStatus.NEEDS_ACTION))
                                .value(attendeeData.status())),
                (Procedure<Attendee>) attendee -> attendee.setRole(
                   new Switch<Role, AttendeeData.Role>(
                           new Case<>(AttendeeData.Role.ORGANIZER, Role.CHAIR),
                           new Case<>(AttendeeData.Role.PERFORMER, Role.ATTENDEE),
                           new Default<>(Role.ATTENDEE)).value(attendeeData.role())),

                // todo verify this - not sure.
                // The rsvp parameter should only be used if we didn't set the status to something above. If we set a status, status implies rsvp.
                (Procedure<Attendee>) attendee -> attendee.setRsvp(attendee.getRsvp() == null
                        && attendeeData.status() == AttendeeData.Status.NEEDS_ACTION
                        && attendeeData.participation() != AttendeeData.Participation.NONE)
        ).process(new Backed<>(new First<>(
                // Check attendees for equal email.
                new Sieved<>(
                        new Having<>(Attendee::getEmail, new Equals<>(attendeeData.email())),
                        vEvent.getAttendees())),

                // If there is no such attendee, add a new one.
                () -> new Processed<Attendee>(vEvent::addAttendee).value(new Attendee(attendeeData.name(), attendeeData.email()))).value());
    }
}
