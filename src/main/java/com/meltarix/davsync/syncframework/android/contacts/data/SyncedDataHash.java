package com.meltarix.davsync.syncframework.android.contacts.data;

import android.content.ContentValues;
import android.provider.ContactsContract;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A hash of the data columns of a contacts data row. The sync adapter stores it in {@link #COLUMN} whenever it writes or
 * acknowledges a row; a row whose current hash differs from the stored one has been changed on the device since.
 */
public final class SyncedDataHash
{
    /**
     * The sync column of a data row that holds the hash of the values last synced.
     */
    public static final String COLUMN = ContactsContract.Data.SYNC4;

    private static final String[] DATA_COLUMNS = {
            ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA3,
            ContactsContract.Data.DATA4, ContactsContract.Data.DATA5, ContactsContract.Data.DATA6, ContactsContract.Data.DATA7,
            ContactsContract.Data.DATA8, ContactsContract.Data.DATA9, ContactsContract.Data.DATA10, ContactsContract.Data.DATA11,
            ContactsContract.Data.DATA12, ContactsContract.Data.DATA13, ContactsContract.Data.DATA14 };

    private final ContentValues values;


    public SyncedDataHash(ContentValues values)
    {
        this.values = values;
    }


    /**
     * The given values plus their hash in {@link #COLUMN}.
     */
    public ContentValues withHash()
    {
        ContentValues result = new ContentValues(values);
        result.put(COLUMN, toString());
        return result;
    }


    @Override
    public String toString()
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            for (String column : DATA_COLUMNS)
            {
                // absent and null columns hash alike, numbers hash like their text
                String value = values.getAsString(column);
                digest.update((value == null ? "\u0000" : value + "\u0001").getBytes(StandardCharsets.UTF_8));
            }
            return String.format("%040x", new BigInteger(1, digest.digest()));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException("SHA-1 not available", e);
        }
    }
}
