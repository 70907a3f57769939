/*
 * Writes an AttendeeData into the builder of an attendee row operation, converting its enums back
 * to provider constants through type(), status() and relationship(). These mappings reverse those
 * in AttendeeRowData, so a row holding listed constants keeps its values when read and written
 * back.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract.Attendees;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;


/**
 * The values of an attendee row, taken from an {@link AttendeeData}.
 */
public final class AttendeeRowDataValues implements RowData<Attendees>
{
    private final AttendeeData attendeeData;


    public AttendeeRowDataValues(AttendeeData attendeeData)
    {
        this.attendeeData = attendeeData;
    }


    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext transactionContext, ContentProviderOperation.Builder builder)
    {
        // Email may be null here when the AttendeeData comes from AttendeeRowData, which reads a
        // missing email as null.
        return builder
                .withValue(Attendees.ATTENDEE_NAME, attendeeData.name())
                .withValue(Attendees.ATTENDEE_EMAIL, attendeeData.email())
                .withValue(Attendees.ATTENDEE_TYPE, type())
                .withValue(Attendees.ATTENDEE_STATUS, status())
                .withValue(Attendees.ATTENDEE_RELATIONSHIP, relationship());
    }


    /**
     * ATTENDEE_TYPE holds both facts, so a resource is written as TYPE_RESOURCE and its
     * participation is dropped; an individual with REQUIRED gives TYPE_REQUIRED, and with NONE
     * gives TYPE_NONE.
     */
    private int type()
    {
        if (attendeeData.attendeeType() == AttendeeData.AttendeeType.RESOURCE)
        {
            return Attendees.TYPE_RESOURCE;
        }
        switch (attendeeData.participation())
        {
            case REQUIRED:
                return Attendees.TYPE_REQUIRED;
            case OPTIONAL:
                return Attendees.TYPE_OPTIONAL;
            default:
                return Attendees.TYPE_NONE;
        }
    }


    /**
     * NEEDS_ACTION maps back to ATTENDEE_STATUS_INVITED, the reverse of AttendeeRowData.status().
     */
    private int status()
    {
        switch (attendeeData.status())
        {
            case ACCEPTED:
                return Attendees.ATTENDEE_STATUS_ACCEPTED;
            case DECLINED:
                return Attendees.ATTENDEE_STATUS_DECLINED;
            case NEEDS_ACTION:
                return Attendees.ATTENDEE_STATUS_INVITED;
            case TENTATIVE:
                return Attendees.ATTENDEE_STATUS_TENTATIVE;
            default:
                return Attendees.ATTENDEE_STATUS_NONE;
        }
    }


    /**
     * Any role other than the four listed, such as NONE, becomes RELATIONSHIP_NONE.
     */
    private int relationship()
    {
        switch (attendeeData.role())
        {
            case ATTENDEE:
                return Attendees.RELATIONSHIP_ATTENDEE;
            case ORGANIZER:
                return Attendees.RELATIONSHIP_ORGANIZER;
            case PERFORMER:
                return Attendees.RELATIONSHIP_PERFORMER;
            case SPEAKER:
                return Attendees.RELATIONSHIP_SPEAKER;
            default:
                return Attendees.RELATIONSHIP_NONE;
        }
    }
}
