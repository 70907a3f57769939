/*
 * Row data that stores a calendar's owner accounts in CAL_SYNC2, collecting the entity's accounts
 * into a list and joining them with newlines, the format CalendarOwnerRowEntity splits when
 * reading.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendars.rowdata;

import android.provider.CalendarContract;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarOwnerEntity;

import java.util.ArrayList;

import org.dmfs.jems.single.elementary.Collected;
import org.dmfs.android.contentpal.rowdata.CharSequenceRowData;
import org.dmfs.android.contentpal.rowdata.DelegatingRowData;

/**
 * Writes the owner accounts of a calendar, one a line, into the CAL_SYNC2 column.
 */
public final class Owned extends DelegatingRowData<CalendarContract.Calendars>
{
    public Owned(CalendarOwnerEntity value)
    {
        // With no accounts the joined string is empty, which the reader turns back into an empty
        // list.
        super(new CharSequenceRowData<>(CalendarContract.Calendars.CAL_SYNC2, TextUtils.join("\n", new Collected<>(ArrayList::new, value.ownerAccounts()).value())));
    }
}
