/*
 * Declares attendee entities and their Type. The id is the lowercased email, and valuesEqual
 * compares every other field.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.Locale;


/**
 * An attendee of a calendar component, identified by its email address.
 */
public interface AttendeeData extends Entity<AttendeeData>
{
    Type<AttendeeData> TYPE = new Type<AttendeeData>()
    {
        @Override
        public Id<AttendeeData> idOf(AttendeeData attendeeData)
        {
            // Locale.ENGLISH keeps lowercasing independent of the device locale, for example of
            // Turkish dotless-i rules. Emails that differ only in case map to one attendee. A null
            // email becomes the empty id, so all attendees without an email share it.
            return new StringId<>(TYPE, attendeeData.email() == null ? "" : attendeeData.email().toLowerCase(Locale.ENGLISH));
        }


        @Override
        public boolean valuesEqual(AttendeeData x, AttendeeData y)
        {
            // The email is not compared here because it is already the id. TextUtils.equals treats
            // two null names as equal.
            return TextUtils.equals(x.name(), y.name())
                    && x.attendeeType() == y.attendeeType()
                    && x.participation() == y.participation()
                    && x.status() == y.status()
                    && x.role() == y.role();
        }
    };

    /**
     * These enums list the attendee kinds, participation levels, reply states and roles a
     * component can carry. NONE marks an unset value in the three enums that have it.
     */
    enum AttendeeType
    {
        INDIVIDUAL, RESOURCE
    }

    enum Participation
    {
        NONE, OPTIONAL, REQUIRED
    }

    enum Status
    {
        NONE, NEEDS_ACTION, ACCEPTED, DECLINED, TENTATIVE
    }

    enum Role
    {
        NONE, ATTENDEE, ORGANIZER, PERFORMER, SPEAKER
    }

    /**
     * The name, empty if there is none.
     */
    String name();

    String email();

    AttendeeType attendeeType();

    Participation participation();

    Status status();

    Role role();
}
