/*
 * Wraps an ez-vcard EMAIL property as an Email entity: the address is the raw property value, and
 * type maps the TYPE parameters onto Android email type constants. hashCode and equals both go
 * through id(), which comes from TYPE.idOf(this), so equality follows the id rather than object
 * identity.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.provider.ContactsContract.CommonDataKinds;

import com.meltarix.davsync.syncframework.contracts.contacts.Email;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.parameter.EmailType;

import java.util.Locale;

public final class VCardEmail implements Email {

    private final ezvcard.property.Email email;

    public VCardEmail(ezvcard.property.Email email) {
        this.email = email;
    }

    @Override
    public String address() {
        return email.getValue();
    }

    @Override
    public int type() {
        // The first TYPE value that matches wins, and matching ignores case; with no match the
        // result is TYPE_OTHER.
        for (EmailType type : email.getTypes()) {
            // Locale.ENGLISH keeps upper-casing independent of the device locale. For TYPE values
            // [pref, work], "PREF" matches no case, so the loop goes on and "WORK" returns
            // TYPE_WORK.
            switch (type.getValue().toUpperCase(Locale.ENGLISH)) {
                case "HOME":
                    return CommonDataKinds.Email.TYPE_HOME;
                case "WORK":
                    return CommonDataKinds.Email.TYPE_WORK;
                case "MOBILE":
                    return CommonDataKinds.Email.TYPE_MOBILE;
            }
        }
        return CommonDataKinds.Email.TYPE_OTHER;
    }

    @Override
    public Id<Email> id() {
        return TYPE.idOf(this);
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Any Entity with an equal id counts as equal, not just another VCardEmail.
        return obj instanceof Entity && id().equals(((Entity<?>) obj).id());
    }
}
