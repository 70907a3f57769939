/*
 * Row predicate matching events whose deleted column equals "1", or "0" when constructed with
 * false; the no-argument form matches deleted rows.
 */
package com.meltarix.davsync.syncframework.defaults;

import android.provider.CalendarContract;

import org.dmfs.android.contentpal.predicates.DelegatingPredicate;
import org.dmfs.android.contentpal.predicates.EqArg;

public final class IsDeleted extends DelegatingPredicate<CalendarContract.Events>
{
	public IsDeleted()
	{
		this(true);
	}


	public IsDeleted(boolean deleted)
	{
		super(new EqArg<>("deleted", deleted ? "1" : "0"));
	}
}
