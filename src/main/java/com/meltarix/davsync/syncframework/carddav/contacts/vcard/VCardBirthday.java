/*
 * Exposes an ezvcard BDAY property as a contact birthday entity, converting its date into an RFC
 * 5545 DateTime and deriving identity from the entity id.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.contracts.contacts.Birthday;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.Date;
import java.util.TimeZone;

import org.dmfs.rfc5545.DateTime;

public final class VCardBirthday implements Birthday {
    private final ezvcard.property.Birthday birthday;

    public VCardBirthday(ezvcard.property.Birthday birthday) {
        this.birthday = birthday;
    }

    @Override
    public Id<Birthday> id() {
        return TYPE.idOf(this);
    }

    @Override
    public DateTime date() {
        Date date = birthday.getDate();
        // text and partial dates carry no full date
        if (date == null) {
            return null;
        }
        // The instant's milliseconds are placed in the device's default time zone.
        return new DateTime(TimeZone.getDefault(), date.getTime());
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only the id, matching hashCode.
        return o instanceof Entity && id().equals(((Entity<?>) o).id());
    }
}
