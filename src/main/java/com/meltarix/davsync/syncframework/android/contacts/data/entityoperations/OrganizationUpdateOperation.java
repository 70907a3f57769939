/*
 * Fills an Organization data row with the company and the title of an Organization. Other
 * organization columns are not written here, so they stay out of the values.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entityoperations;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.contracts.contacts.Organization;

/**
 * Writes a {@link Organization} into a Organization data row.
 */
public final class OrganizationUpdateOperation extends AbstractDataRowOperation
{
    private final Organization organization;


    public OrganizationUpdateOperation(Row row, Organization organization)
    {
        super(row, CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        this.organization = organization;
    }


    @Override
    void fill(ContentValues values)
    {
        values.put(CommonDataKinds.Organization.COMPANY, organization.company());
        values.put(CommonDataKinds.Organization.TITLE, organization.title());
    }
}
