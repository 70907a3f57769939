/*
 * Combines an ORG property and a TITLE property, either of which may be null, into one
 * Organization entity. Missing parts come back as empty strings, never null. Hashing and equality
 * go through the id from Organization.TYPE.idOf(this).
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.contracts.contacts.Organization;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.property.Title;

public class VCardOrganization implements Organization {

    private final ezvcard.property.Organization organization;
    private final Title title;

    public VCardOrganization(ezvcard.property.Organization organization, Title title) {
        this.organization = organization;
        this.title = title;
    }

    @Override
    public int type() {
        // Returns 0 for every organization and title.
        return 0;
    }

    @Override
    public Id<Organization> id() {
        return Organization.TYPE.idOf(this);
    }

    @Override
    public String company() {
        // The ORG units are joined with a bare comma, so ["Acme", "Sales"] gives "Acme,Sales"; a
        // null property gives "".
        return organization == null ? "" : TextUtils.join(",", organization.getValues());
    }

    @Override
    public String title() {
        // A missing TITLE gives an empty string rather than null.
        return title == null ? "" : title.getValue();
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
