/*
 * Builds a DateTime from an epoch-millisecond column of an events row, choosing the all-day or
 * zoned form from the row's allDay and eventTimezone columns.
 */
package com.meltarix.davsync.syncframework.defaults;

import java.util.NoSuchElementException;
import java.util.TimeZone;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.single.Single;
import org.dmfs.rfc5545.DateTime;

/**
 * A {@link DateTime} from a field of a {@link RowSnapshot}.
 */
public final class DateTimeRowValue implements Single<DateTime>
{

	private final RowSnapshot<?> row;
	private final String field;


	public DateTimeRowValue(RowSnapshot row, String field)
	{
		this.row = row;
		this.field = field;
	}


	@Override
	public DateTime value() throws NoSuchElementException
	{
		// Only the string "1" counts as all-day, and that timestamp gets no zone before toAllDay;
		// any other value, "0" included, uses the event's time zone.
		if ("1".equals(row.values().data("allDay", v -> v).value()))
		{
			return new DateTime(null, row.values().data(field, Long::parseLong).value()).toAllDay();
		}
		return new DateTime(row.values().data("eventTimezone", TimeZone::getTimeZone).value(),
			row.values().data(field, Long::parseLong).value());
	}
}
