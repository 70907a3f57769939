/*
 * Exposes a vCard UID property as a Uid entity. When no property is given, uid() makes up a random
 * value. Hashing and equality go through the id from Uid.TYPE.idOf(this).
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.contracts.contacts.Uid;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.UUID;

public final class VCardUid implements Uid {

    private final ezvcard.property.Uid uid;

    public VCardUid(ezvcard.property.Uid uid) {
        this.uid = uid;
    }

    @Override
    public Id<Uid> id() {
        return Uid.TYPE.idOf(this);
    }

    @Override
    public String uid() {
        // A null property yields a new random UUID on every call, so a caller that needs a stable
        // value has to keep the first result.
        return uid == null ? UUID.randomUUID().toString() : this.uid.getValue();
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Entity && id().equals(((Entity<?>) obj).id());
    }
}
