/*
 * Row predicate matching events whose dirty column equals "1", or "0" when constructed with false;
 * the default matches dirty rows.
 */
package com.meltarix.davsync.syncframework.defaults;

import android.provider.CalendarContract;

import org.dmfs.android.contentpal.predicates.DelegatingPredicate;
import org.dmfs.android.contentpal.predicates.EqArg;

public final class IsDirty extends DelegatingPredicate<CalendarContract.Events>
{
	public IsDirty()
	{
		this(true);
	}


	public IsDirty(boolean dirty)
	{
		super(new EqArg<>("dirty", dirty ? "1" : "0"));
	}
}
