/*
 * Exposes an ezvcard ADR property as a contact address entity. Field getters read straight from
 * the wrapped property, neighbourhood maps to the extended address, and type translates vCard
 * address types into Android postal type codes. Identity and equality come from the entity id.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.provider.ContactsContract.CommonDataKinds;

import com.meltarix.davsync.syncframework.contracts.contacts.Address;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.parameter.AddressType;

import java.util.Locale;

public final class VCardAddress implements Address {
    private final ezvcard.property.Address addressProperty;

    public VCardAddress(ezvcard.property.Address addressProperty) {
        this.addressProperty = addressProperty;
    }

    @Override
    public String street() {
        return addressProperty.getStreetAddress();
    }

    @Override
    public String city() {
        return addressProperty.getLocality();
    }

    @Override
    public String postalCode() {
        return addressProperty.getPostalCode();
    }

    @Override
    public String region() {
        return addressProperty.getRegion();
    }

    @Override
    public String country() {
        return addressProperty.getCountry();
    }

    @Override
    public String pobox() {
        return addressProperty.getPoBox();
    }

    @Override
    public String neighbourhood() {
        return addressProperty.getExtendedAddress();
    }

    @Override
    public int type() {
        // The first HOME or WORK type in list order wins, e.g. types work and home give TYPE_WORK.
        // Locale.ENGLISH keeps the upper-casing independent of the device language.
        for (AddressType type : addressProperty.getTypes()) {
            switch (type.getValue().toUpperCase(Locale.ENGLISH)) {
            case "HOME":
                return CommonDataKinds.StructuredPostal.TYPE_HOME;
            case "WORK":
                return CommonDataKinds.StructuredPostal.TYPE_WORK;
            }
        }

        // TYPE_OTHER is returned when no HOME or WORK type is present, including for an address
        // with no types.
        return CommonDataKinds.StructuredPostal.TYPE_OTHER;
    }

    @Override
    public Id<Address> id() {
        return TYPE.idOf(this);
    }

    /**
     * Hash and equality use only the id, so this wrapper equals any Entity with the same id,
     * whatever its class.
     */
    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Entity && id().equals(((Entity<?>) o).id());
    }
}
