/*
 * Fills a Website data row with the URL text and its type, from a Url.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entityoperations;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Website;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.contracts.contacts.Url;

/**
 * Writes a {@link Url} into a Website data row.
 */
public final class UrlUpdateOperation extends AbstractDataRowOperation
{
    private final Url url;


    public UrlUpdateOperation(Row row, Url url)
    {
        super(row, Website.CONTENT_ITEM_TYPE);
        this.url = url;
    }


    @Override
    void fill(ContentValues values)
    {
        // A null URI stores null, and otherwise its toString text is stored.
        values.put(Website.URL, url.uri() == null ? null : url.uri().toString());
        values.put(Website.TYPE, url.type());
    }
}
