/*
 * Wraps a vCard URL property as a Url entity whose value is parsed into a java.net.URI on each
 * call. Hashing and equality go through the id from Url.TYPE.idOf(this).
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.provider.ContactsContract.CommonDataKinds;

import com.meltarix.davsync.syncframework.contracts.contacts.Url;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import java.net.URI;

/**
 * URL view; the type is always TYPE_OTHER.
 */
public final class VCardUrl implements Url {

    private final ezvcard.property.Url url;

    public VCardUrl(ezvcard.property.Url url) {
        this.url = url;
    }

    @Override
    public URI uri() {
        try {
            return URI.create(this.url.getValue());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public Id<Url> id() {
        return Url.TYPE.idOf(this);
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Entity && id().equals(((Entity<?>) obj).id());
    }

    @Override
    public int type() {
        return CommonDataKinds.Website.TYPE_OTHER;
    }
}
