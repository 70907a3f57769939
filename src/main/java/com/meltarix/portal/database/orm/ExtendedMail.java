/*
 * Reads a mail row the way Mail does and also picks up the account_uid column when the query
 * projected it. fromExtendedCursor relies on readFrom being overridden: the base columns are read
 * first, then the extra one, and accountUid stays null when that column is absent.
 */
package com.meltarix.portal.database.orm;

import android.database.Cursor;

/**
 * A mail read from the mail provider's extended view, which adds its account's uid.
 */
public class ExtendedMail extends Mail {

    String accountUid;

    public static ExtendedMail fromExtendedCursor(Cursor cursor) {
        final ExtendedMail extendedMail = new ExtendedMail();
        extendedMail.readFrom(cursor);
        return extendedMail;
    }

    @Override
    protected void readFrom(Cursor cursor) {
        super.readFrom(cursor);
        final int index = cursor.getColumnIndex("account_uid");
        if (index >= 0) {
            accountUid = cursor.getString(index);
        }
    }

    public String getAccountUid() {
        return accountUid;
    }
}
