package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarOwnerEntity;

import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.single.combined.Backed;
import org.dmfs.jems.single.decorators.DelegatingSingle;
import org.dmfs.jems.single.elementary.Frozen;

/**
 * The first owner account of a {@link CalendarOwnerEntity}, or an empty {@link String} if there is none.
 */
public final class FirstOwner extends DelegatingSingle<String>
{

	public FirstOwner(CalendarOwnerEntity entity)
	{
		// Frozen, so the owner list is read at most once, on first access.
		super(new Frozen<>(
			new Backed<>(
				new First<>(entity.ownerAccounts()),
				""
			)
		));
	}
}
