/*
 * A view of a group membership row that resolves the member group's title from the Groups table.
 * The title is looked up on the first call to groupName and kept for later calls.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.provideroperations.defaults.BasicTable;
import com.meltarix.davsync.syncframework.contracts.contacts.GroupMembership;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidGroupMembership extends AbstractAndroidEntity<GroupMembership> implements GroupMembership {

    private final ContentProviderClient client;

    /**
     * Cache for the group title; it stays null until groupName finds a non-null title.
     */
    private String groupName;

    public AndroidGroupMembership(ContentProviderClient client, ContentValues values) {
        super(values, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
        this.client = client;
    }

    @Override
    public Id<GroupMembership> id() {
        return GroupMembership.TYPE.idOf(this);
    }

    /**
     * Queries the Groups table for the row whose _ID equals this row's GROUP_ROW_ID and takes the
     * TITLE of the first result. The code expects at least one matching row. A null title is not
     * cached, so the query runs again on the next call.
     */
    @Override
    public String groupName() {
        if (groupName ==null) {
            // make sure we only query the title row of the group once
            final BasicTable table = new BasicTable(client, ContactsContract.Groups.CONTENT_URI,
                    new String[] { ContactsContract.Groups._ID, ContactsContract.Groups.TITLE });

            groupName = table.query(ContactsContract.Groups._ID + "=?", new String[] { values.getAsString(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID)},
                    null).iterator().next().values().getAsString(ContactsContract.Groups.TITLE);
        }
        return groupName;
    }
}
