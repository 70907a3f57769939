/*
 * Wraps an ez-vcard NICKNAME property as a Nickname entity, flattening its list of values into one
 * string. Hashing and equality go through the id from TYPE.idOf(this).
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.contracts.contacts.Nickname;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

public final class VCardNickname implements Nickname {

    private final ezvcard.property.Nickname nickname;

    public VCardNickname(ezvcard.property.Nickname nickname) {
        this.nickname = nickname;
    }

    @Override
    public Id<Nickname> id() {
        return TYPE.idOf(this);
    }

    @Override
    public String nickname() {
        // Values are joined with a bare comma, so ["Bob", "Bobby"] gives "Bob,Bobby"; an empty
        // value list gives an empty string.
        return TextUtils.join(",", nickname.getValues());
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
