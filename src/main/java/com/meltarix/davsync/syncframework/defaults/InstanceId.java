/*
 * Builds the string id of an event instance, either from an iCalendar VEvent or from an events
 * row; equal strings give equal ids.
 */
package com.meltarix.davsync.syncframework.defaults;

import android.provider.CalendarContract;

import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.Instance;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.optional.elementary.NullSafe;
import org.dmfs.jems.single.combined.Backed;

/**
 * The {@link com.meltarix.davsync.syncframework.model.Id} of an {@link Instance}.
 */
public final class InstanceId extends DelegatingStringId<Instance>
{
	public InstanceId(VEvent event)
	{

		// The UID, "@", then the recurrence id as epoch milliseconds or "master": uid "abc" with
		// no recurrence id gives "abc@master".
		super(Instance.TYPE, () -> event.getUid().getValue()
			+ "@" + new Backed<>(
			new Mapped<>(id -> Long.toString(id.getValue().getTime()), new NullSafe<>(event.getRecurrenceId())),
			"master").value());
	}


	public InstanceId(final RowSnapshot<CalendarContract.Events> row)
	{
		// A present _sync_id is used as is; otherwise the id is uid2445, "@", then
		// originalInstanceTime, or "master" when that is absent.
		super(Instance.TYPE, new Backed<>(row.values().data("_sync_id", v -> v), () -> row.values().data("uid2445", v -> v).value()
			+ "@" + new Backed<>(row.values().data("originalInstanceTime", v -> v), "master").value()));
	}
}
