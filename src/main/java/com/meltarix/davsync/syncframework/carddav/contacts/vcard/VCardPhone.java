package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.contracts.contacts.Phone;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.parameter.TelephoneType;
import ezvcard.property.Telephone;

import java.util.List;
import java.util.Locale;

/**
 * TEL view that maps the vCard TYPE set to a single integer.
 */
public final class VCardPhone implements Phone {

    private final Telephone phoneProperty;

    public VCardPhone(Telephone phone) {
        phoneProperty = phone;
    }

    @Override
    public String number() {
        // A text value is preferred, and the number inside a tel: URI is used only when there is
        // no text.
        if (phoneProperty.getText() != null) {
            return phoneProperty.getText();
        }
        return phoneProperty.getUri().getNumber();
    }



    @Override
    public int type() {
        List<TelephoneType> types = phoneProperty.getTypes();

        // FAX is checked before CELL, so a cell fax still counts as a fax. HOME gives 5, WORK 4,
        // and anything else 13.
        if (types.contains(TelephoneType.FAX)) {
            for (TelephoneType t : types) {
                switch (t.getValue().toUpperCase(Locale.ENGLISH)) {
                    case "HOME":
                        return 5;
                    case "WORK":
                        return 4;
                    case "OTHER":
                        return 13;
                }
            }
            return 13;
        }
        // For cell numbers WORK gives 17, and HOME or no qualifier gives 2.
        if (types.contains(TelephoneType.CELL)) {
            for (TelephoneType t : types) {
                switch (t.getValue().toUpperCase(Locale.ENGLISH)) {
                    case "HOME":
                        return 2;
                    case "WORK":
                        return 17;
                }
            }
            return 2;
        }


        // Plain numbers give 1 for HOME and 3 for WORK; OTHER or nothing matched gives 7. The
        // first matching type in list order decides.
        for (TelephoneType t : types) {
            switch (t.getValue().toUpperCase(Locale.ENGLISH)) {
                case "HOME":
                    return 1;
                case "WORK":
                    return 3;
                case "OTHER":
                    return 7;
            }
        }
        return 7;
    }

    @Override
    public Id<Phone> id() {
        return Phone.TYPE.idOf(this);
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
