/*
 * Operation on an existing event row that writes sync metadata in one Put: Clean row data, the
 * id's string as source, and the version when one is present.
 */
package com.meltarix.davsync.syncframework.defaults;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.Sourced;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.Versioned;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.calendarpal.events.Clean;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.DelegatingOperation;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.android.contentpal.rowdata.Composite;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.optional.elementary.Present;

public final class PutEventMeta extends DelegatingOperation<CalendarContract.Events>
{

	public PutEventMeta(RowSnapshot<CalendarContract.Events> event, Id<Event> id, String version)
	{
		// A plain string version is always present and so is always written.
		this(event, id, new Present<>(version));
	}


	public PutEventMeta(RowSnapshot<CalendarContract.Events> event, Id<Event> id, Optional<String> version)
	{
		// Mapping over the optional version adds Versioned data only when a version is present; an
		// absent version leaves it out of the composite.
		super(new Put<>(event, new Composite(
			new Present<>(new Clean()),
			new Present<>(new Sourced(id.toString())),
			new Mapped<>(Versioned::new, version))));
	}
}
