/*
 * A read-only view of an organization row, exposing the company and the job title.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.contracts.contacts.Organization;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidOrganization extends AbstractAndroidEntity<Organization> implements Organization {

    public AndroidOrganization(ContentValues values) {
        super(values, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
    }

    @Override
    public String company() {
        return values.getAsString(ContactsContract.CommonDataKinds.Organization.COMPANY);
    }

    @Override
    public String title() {
        return values.getAsString(ContactsContract.CommonDataKinds.Organization.TITLE);
    }

    @Override
    public Id<Organization> id() {
        return Organization.TYPE.idOf(this);
    }

    /**
     * Returns 0 for every row; no column is read.
     */
    @Override
    public int type() {
        return 0;
    }
}
