/*
 * A view of an event row that exposes its start date as a birthday.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.text.TextUtils;

import com.meltarix.davsync.syncframework.contracts.contacts.Birthday;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.rfc5545.DateTime;

public final class AndroidBirthday extends AbstractAndroidEntity<Birthday> implements Birthday {
    public AndroidBirthday(ContentValues values) {
        super(values, Event.CONTENT_ITEM_TYPE);
    }

    /**
     * Strips every '-' and ':' from START_DATE before parsing, so "1990-05-17" becomes "19900517".
     * An empty or missing value returns null, and so does a string that DateTime.parse rejects.
     */
    @Override
    public DateTime date() {
        final String value = values.getAsString(Event.START_DATE);

        try {
            return TextUtils.isEmpty(value) ? null : DateTime.parse(value.replaceAll("[-:]", ""));
        } catch (IllegalArgumentException e) {
            // the date might not be valid
            return null;
        }
    }

    @Override
    public Id<Birthday> id() {
        return Birthday.TYPE.idOf(this);
    }
}
