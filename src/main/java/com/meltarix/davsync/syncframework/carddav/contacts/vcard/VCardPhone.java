package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.provider.ContactsContract.CommonDataKinds;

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

        // FAX is checked before CELL, so a cell fax still counts as a fax. HOME gives TYPE_FAX_HOME,
        // WORK TYPE_FAX_WORK, and anything else TYPE_OTHER_FAX.
        if (types.contains(TelephoneType.FAX)) {
            for (TelephoneType t : types) {
                switch (t.getValue().toUpperCase(Locale.ENGLISH)) {
                    case "HOME":
                        return CommonDataKinds.Phone.TYPE_FAX_HOME;
                    case "WORK":
                        return CommonDataKinds.Phone.TYPE_FAX_WORK;
                    case "OTHER":
                        return CommonDataKinds.Phone.TYPE_OTHER_FAX;
                }
            }
            return CommonDataKinds.Phone.TYPE_OTHER_FAX;
        }
        // For cell numbers WORK gives TYPE_WORK_MOBILE, and HOME or no qualifier gives TYPE_MOBILE.
        if (types.contains(TelephoneType.CELL)) {
            for (TelephoneType t : types) {
                switch (t.getValue().toUpperCase(Locale.ENGLISH)) {
                    case "HOME":
                        return CommonDataKinds.Phone.TYPE_MOBILE;
                    case "WORK":
                        return CommonDataKinds.Phone.TYPE_WORK_MOBILE;
                }
            }
            return CommonDataKinds.Phone.TYPE_MOBILE;
        }


        // Plain numbers give TYPE_HOME for HOME and TYPE_WORK for WORK; OTHER or nothing matched
        // gives TYPE_OTHER. The first matching type in list order decides.
        for (TelephoneType t : types) {
            switch (t.getValue().toUpperCase(Locale.ENGLISH)) {
                case "HOME":
                    return CommonDataKinds.Phone.TYPE_HOME;
                case "WORK":
                    return CommonDataKinds.Phone.TYPE_WORK;
                case "OTHER":
                    return CommonDataKinds.Phone.TYPE_OTHER;
            }
        }
        return CommonDataKinds.Phone.TYPE_OTHER;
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
