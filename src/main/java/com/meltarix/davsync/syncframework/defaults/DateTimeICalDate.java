package com.meltarix.davsync.syncframework.defaults;

import biweekly.util.DateTimeComponents;
import biweekly.util.ICalDate;

import java.util.Date;

import org.dmfs.jems.single.Single;
import org.dmfs.rfc5545.DateTime;

/**
 * The date of a {@link DateTime}.
 *
 * @see ICalDate
 */
public final class DateTimeICalDate implements Single<ICalDate>
{
	private final DateTime date;


	public DateTimeICalDate(DateTime date)
	{
		this.date = date;
	}


	/**
	 * DateTime months are zero-based and DateTimeComponents months are one-based, hence the +1, so
	 * month 0 becomes 1. All-day values keep no time part and the flag marks the ICalDate as
	 * date-only; the UTC flag is set only when the zone is UTC. A timed value is the DateTime's own
	 * instant (biweekly writes it in the zone assigned to the property), the fields its raw components.
	 */
	@Override
	public ICalDate value()
	{
		return date.isAllDay() ? new ICalDate(new DateTimeComponents(date.getYear(), date.getMonth() + 1, date.getDayOfMonth()), false) :
			new ICalDate(new Date(date.getTimestamp()), new DateTimeComponents(date.getYear(), date.getMonth() + 1, date.getDayOfMonth(),
					date.getHours(), date.getMinutes(), date.getSeconds(), DateTime.UTC.equals(date.getTimeZone())), true);
	}
}
