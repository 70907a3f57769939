/*
 * A read-only view of a structured name row. firstName maps to GIVEN_NAME, lastName to
 * FAMILY_NAME, and the other parts map to the columns of the same meaning. Any part not set in the
 * row returns null.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.meltarix.davsync.syncframework.contracts.contacts.Name;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidName extends AbstractAndroidEntity<Name> implements Name {

    public AndroidName(ContentValues values) {
        super(values, StructuredName.CONTENT_ITEM_TYPE);
    }

    @Override
    public String prefix() {
        return values.getAsString(StructuredName.PREFIX);
    }

    @Override
    public String firstName() {
        return values.getAsString(StructuredName.GIVEN_NAME);
    }

    @Override
    public String middleName() {
        return values.getAsString(StructuredName.MIDDLE_NAME);
    }

    @Override
    public String lastName() {
        return values.getAsString(StructuredName.FAMILY_NAME);
    }

    @Override
    public String suffix() {
        return values.getAsString(StructuredName.SUFFIX);
    }

    /**
     * Returns the stored DISPLAY_NAME as is; it is not built from the other parts.
     */
    @Override
    public String displayName() {
        return values.getAsString(StructuredName.DISPLAY_NAME);
    }

    @Override
    public Id<Name> id() {
        return Name.TYPE.idOf(this);
    }
}
