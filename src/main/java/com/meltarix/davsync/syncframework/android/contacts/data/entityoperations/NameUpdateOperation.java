/*
 * Fills a StructuredName data row from a Name by putting the prefix, given, middle and family
 * name, suffix and display name into the matching columns.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entityoperations;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.contracts.contacts.Name;

/**
 * Writes a {@link Name} into a StructuredName data row.
 */
public final class NameUpdateOperation extends AbstractDataRowOperation
{
    private final Name name;


    public NameUpdateOperation(Row row, Name name)
    {
        super(row, StructuredName.CONTENT_ITEM_TYPE);
        this.name = name;
    }


    @Override
    void fill(ContentValues values)
    {
        values.put(StructuredName.PREFIX, name.prefix());
        // The Name getters firstName and lastName feed GIVEN_NAME and FAMILY_NAME.
        values.put(StructuredName.GIVEN_NAME, name.firstName());
        values.put(StructuredName.MIDDLE_NAME, name.middleName());
        values.put(StructuredName.FAMILY_NAME, name.lastName());
        values.put(StructuredName.SUFFIX, name.suffix());
        // The display name is written as given here.
        values.put(StructuredName.DISPLAY_NAME, name.displayName());
    }
}
