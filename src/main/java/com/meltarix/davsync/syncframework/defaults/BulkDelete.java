/*
 * Turns event row snapshots into delete operations, one Delete per snapshot, exposed as an
 * iterable of operations in snapshot order; applying them is left to the caller.
 */
package com.meltarix.davsync.syncframework.defaults;

import android.provider.CalendarContract;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Delete;
import org.dmfs.iterables.decorators.DelegatingIterable;
import org.dmfs.jems.iterable.decorators.Mapped;

public final class BulkDelete extends DelegatingIterable<Operation<CalendarContract.Events>>
{

	public BulkDelete(Iterable<RowSnapshot<CalendarContract.Events>> snapshots)
	{
		super(new Mapped<>(Delete::new, snapshots));
	}
}
