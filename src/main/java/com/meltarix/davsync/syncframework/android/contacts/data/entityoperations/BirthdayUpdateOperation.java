/*
 * Fills a birthday Event data row from a Birthday, storing its date as text in START_DATE and
 * setting TYPE to TYPE_BIRTHDAY.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entityoperations;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Event;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.contracts.contacts.Birthday;

import org.dmfs.rfc5545.DateTime;

import java.util.Locale;

/**
 * Writes a {@link Birthday} into a birthday Event data row, with the date as {@code yyyy-MM-dd}.
 */
public final class BirthdayUpdateOperation extends AbstractDataRowOperation
{
    private final Birthday birthday;


    public BirthdayUpdateOperation(Row row, Birthday birthday)
    {
        super(row, Event.CONTENT_ITEM_TYPE);
        this.birthday = birthday;
    }


    @Override
    void fill(ContentValues values)
    {
        DateTime date = birthday.date();
        // The month gets +1 before formatting, so year 1990, getMonth() 4 and day 9 give
        // 1990-05-09. Locale.ENGLISH keeps the digits ASCII, and a null date stores null.
        values.put(Event.START_DATE, date == null ? null
                : String.format(Locale.ENGLISH, "%04d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDayOfMonth()));
        values.put(Event.TYPE, Event.TYPE_BIRTHDAY);
    }
}
