/*
 * Builds one bulk update on the calendar events table, limited to the given account through
 * Synced, and passes it to DelegatingOperation so callers can run it like any other contentpal
 * operation.
 */
package com.meltarix.davsync.syncservice.utils.contentpal;

import android.accounts.Account;
import android.provider.CalendarContract;

import java.util.UUID;

import org.dmfs.android.calendarpal.tables.Events;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.BulkUpdate;
import org.dmfs.android.contentpal.operations.DelegatingOperation;
import org.dmfs.android.contentpal.predicates.AnyOf;
import org.dmfs.android.contentpal.predicates.ReferringTo;
import org.dmfs.android.contentpal.rowdata.CharSequenceRowData;
import org.dmfs.android.contentpal.tables.Synced;

/**
 * Operation for changing the uid of an event and its exceptions to a new random value.
 */
public final class UpdateUidOperation extends DelegatingOperation<CalendarContract.Events> {

    public UpdateUidOperation(Account account, RowSnapshot<CalendarContract.Events> value) {
        // The UUID is drawn once per construction. The event row (matched by _ID) and every row
        // whose ORIGINAL_ID refers to it therefore get the same new uid2445 value in a single
        // update, and each new instance writes a different value.
        super(
                new BulkUpdate<>(
                        new Synced<>(account, new org.dmfs.android.calendarpal.tables.Events()),
                        new CharSequenceRowData<>("uid2445", UUID.randomUUID().toString()),
                        new AnyOf<>(
                                new ReferringTo<>(CalendarContract.Events._ID, value),
                                new ReferringTo<>(CalendarContract.Events.ORIGINAL_ID, value))));
    }
}
