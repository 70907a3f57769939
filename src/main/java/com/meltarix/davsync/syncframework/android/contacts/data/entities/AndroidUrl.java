/*
 * A read-only view of a website row, exposing its URL as a java.net.URI and its type.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.meltarix.davsync.syncframework.contracts.contacts.Url;
import com.meltarix.davsync.syncframework.model.Id;

import java.net.URI;

public final class AndroidUrl extends AbstractAndroidEntity<Url> implements Url {

    public AndroidUrl(ContentValues values) {
        super(values, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
    }

    @Override
    public URI uri() {
        final String uriString = values.getAsString(ContactsContract.CommonDataKinds.Website.URL);

        try {
            return TextUtils.isEmpty(uriString) ? null : URI.create(uriString);
        } catch (IllegalArgumentException e) {
            // the uri might not be parseable
            return null;
        }
    }

    /**
     * The TYPE value is unboxed, so a row without it throws NullPointerException.
     */
    @Override
    public int type() {
        return values.getAsInteger(ContactsContract.CommonDataKinds.Website.TYPE);
    }

    @Override
    public Id<Url> id() {
        return Url.TYPE.idOf(this);
    }
}
