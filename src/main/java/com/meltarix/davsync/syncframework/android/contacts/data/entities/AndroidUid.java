/*
 * A Uid entity whose value comes from the wrapped AndroidContact each time uid is called. Its id
 * is the constant Uid.ID, so equality and hashing depend only on that constant. Any two Uid
 * entities with id Uid.ID are equal even when their uid strings differ.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import com.meltarix.davsync.syncframework.android.backend.AndroidContact;
import com.meltarix.davsync.syncframework.contracts.contacts.Uid;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * {@link Uid} implementation based on an {@link AndroidContact}.
 */
public final class AndroidUid implements Uid {

    private AndroidContact contact;

    public AndroidUid(AndroidContact contact) {
        this.contact = contact;
    }

    @Override
    public String uid() {
        return contact.uid();
    }

    @Override
    public Id<Uid> id() {
        return Uid.ID;
    }

    @Override
    public int hashCode() {
        return Uid.ID.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // True for any Uid whose id equals Uid.ID; the uid strings are not compared, which matches
        // hashCode above.
        return o instanceof Uid && Uid.ID.equals(((Uid) o).id());
    }
}
