/*
 * Turns one instance entity into Events column values: updatedBuilder checks the entity's id
 * against each supported entity type and writes only that type's columns, so an instance with
 * several entities uses one EntityRowData per entity, combined by the instance editors. Enum
 * values become the provider's integer constants, the reverse of ClassificationEntity,
 * FreeBusyEntity and StatusEntity, and instant data fills the start, zone, end or duration and
 * recurrence columns. Any other id makes updatedBuilder throw IllegalArgumentException when the
 * row data is applied, not when the entity is put.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.ClassificationData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.FreeBusyData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstanceMetaData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.LocationData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.SchedulingData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.StatusData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.SubjectData;
import com.meltarix.davsync.syncframework.model.Entity;

import java.util.ArrayList;
import java.util.List;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;
import org.dmfs.jems.predicate.Predicate;
import org.dmfs.rfc5545.DateTime;


/**
 * The event row columns of one instance entity, the counterpart of the readers in {@code instances.entites}.
 */
public final class EntityRowData implements RowData<Events>
{
    private final Entity<?> entity;
    /**
     * Only used for the organizer flag of SchedulingData.
     */
    private final Predicate<String> isUserAddress;


    public EntityRowData(Entity<?> entity, Predicate<String> isUserAddress)
    {
        this.entity = entity;
        this.isUserAddress = isUserAddress;
    }


    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext transactionContext, ContentProviderOperation.Builder builder)
    {
        // The entity's id picks the branch; each branch writes only its own columns and returns
        // the builder.
        if (InstanceMetaData.ID.equals(entity.id()))
        {
            // Metadata columns are written by MetaRowData on the same builder.
            return new MetaRowData((InstanceMetaData) entity).updatedBuilder(transactionContext, builder);
        }
        if (SubjectData.ID.equals(entity.id()))
        {
            // Both columns are written each time, so a null title or description stores null.
            return builder.withValue(Events.TITLE, ((SubjectData) entity).title()).withValue(Events.DESCRIPTION, ((SubjectData) entity).description());
        }
        if (LocationData.ID.equals(entity.id()))
        {
            return builder.withValue(Events.EVENT_LOCATION, ((LocationData) entity).location());
        }
        if (StatusData.ID.equals(entity.id()))
        {
            // CANCELLED becomes the provider's STATUS_CANCELED; CONFIRMED or any other value
            // becomes STATUS_CONFIRMED.
            switch (((StatusData) entity).status())
            {
                case TENTATIVE:
                    return builder.withValue(Events.STATUS, Events.STATUS_TENTATIVE);
                case CANCELLED:
                    return builder.withValue(Events.STATUS, Events.STATUS_CANCELED);
                default:
                    return builder.withValue(Events.STATUS, Events.STATUS_CONFIRMED);
            }
        }
        if (ClassificationData.ID.equals(entity.id()))
        {
            // DEFAULT and any other value become ACCESS_DEFAULT.
            switch (((ClassificationData) entity).classification())
            {
                case PUBLIC:
                    return builder.withValue(Events.ACCESS_LEVEL, Events.ACCESS_PUBLIC);
                case PRIVATE:
                    return builder.withValue(Events.ACCESS_LEVEL, Events.ACCESS_PRIVATE);
                case CONFIDENTIAL:
                    return builder.withValue(Events.ACCESS_LEVEL, Events.ACCESS_CONFIDENTIAL);
                default:
                    return builder.withValue(Events.ACCESS_LEVEL, Events.ACCESS_DEFAULT);
            }
        }
        if (FreeBusyData.ID.equals(entity.id()))
        {
            // BUSY and any other value become AVAILABILITY_BUSY, the value FreeBusyEntity also
            // assumes for a missing column.
            switch (((FreeBusyData) entity).availability())
            {
                case FREE:
                    return builder.withValue(Events.AVAILABILITY, Events.AVAILABILITY_FREE);
                case TENTATIVE:
                    return builder.withValue(Events.AVAILABILITY, Events.AVAILABILITY_TENTATIVE);
                default:
                    return builder.withValue(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);
            }
        }
        if (SchedulingData.ID.equals(entity.id()))
        {
            SchedulingData scheduling = (SchedulingData) entity;
            // An absent organizer writes null and still sets IS_ORGANIZER to 1; a present one
            // gives 1 only when isUserAddress accepts it, e.g. 0 for someone else's address.
            String organizer = scheduling.organizer().isPresent() ? scheduling.organizer().value() : null;
            return builder.withValue(Events.ORGANIZER, organizer)
                    .withValue(Events.IS_ORGANIZER, organizer == null || isUserAddress.satisfiedBy(organizer) ? 1 : 0);
        }
        if (InstantData.ID.equals(entity.id()))
        {
            return instant(builder, (InstantData) entity);
        }
        // Ids not matched above are rejected rather than writing nothing.
        throw new IllegalArgumentException(String.format("Events don't take entities with ID %s", entity.id()));
    }


    /**
     * Writes the start, time zone, end or duration and recurrence columns for one InstantData.
     */
    private static ContentProviderOperation.Builder instant(ContentProviderOperation.Builder builder, InstantData instant)
    {
        DateTime start = instant.dtStart();
        boolean allDay = start.isAllDay();
        // All-day and floating starts are stored with zone "UTC", others with the start's zone id,
        // e.g. "Europe/Berlin"; DTSTART is the start's timestamp in milliseconds.
        builder.withValue(Events.ALL_DAY, allDay ? 1 : 0)
                .withValue(Events.EVENT_TIMEZONE, allDay || start.isFloating() ? "UTC" : start.getTimeZone().getID())
                .withValue(Events.DTSTART, start.getTimestamp());
        // Recurring means an RRULE or at least one RDATE; EXDATEs alone don't count.
        boolean recurring = instant.rRule().isPresent() || instant.rDates().iterator().hasNext();
        if (recurring)
        {
            // recurring events have a duration, single ones an end
            builder.withValue(Events.DURATION, instant.duration().toString()).withValue(Events.DTEND, null);
        }
        else
        {
            // DTEND is start plus duration, e.g. a timestamp T and a duration of PT1H give T +
            // 3600000, and DURATION is cleared.
            builder.withValue(Events.DTEND, start.addDuration(instant.duration()).getTimestamp()).withValue(Events.DURATION, null);
        }
        // RRULE, RDATE and EXDATE are always written, as null when absent, so an update clears
        // recurrence data the entity no longer has.
        return builder
                .withValue(Events.RRULE, instant.rRule().isPresent() ? instant.rRule().value().toString() : null)
                .withValue(Events.RDATE, dates(instant.rDates()))
                .withValue(Events.EXDATE, dates(instant.exDates()));
    }


    private static String dates(Iterable<DateTime> dates)
    {
        List<String> values = new ArrayList<>();
        for (DateTime date : dates)
        {
            values.add(date.toString());
        }
        // Each date is written in DateTime.toString form and joined with commas, e.g. two dates
        // give "d1,d2"; no dates give null, not an empty string.
        return values.isEmpty() ? null : TextUtils.join(",", values);
    }
}
