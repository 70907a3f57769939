/*
 * Fills a GroupMembership data row that names its group by source id, taken from the membership's
 * group name.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entityoperations;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.contracts.contacts.GroupMembership;

/**
 * Writes a {@link GroupMembership} into a GroupMembership data row. The group is given by its source id, the group
 * name; the contacts provider finds the account's group of that source id or creates it.
 */
public final class GroupMembershipOperation extends AbstractDataRowOperation
{
    private final GroupMembership groupMembership;


    public GroupMembershipOperation(Row row, GroupMembership groupMembership)
    {
        super(row, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
        this.groupMembership = groupMembership;
    }


    @Override
    void fill(ContentValues values)
    {
        // Only GROUP_SOURCE_ID is written, not a group row id, so the group name has to equal the
        // source id of the intended group.
        values.put(CommonDataKinds.GroupMembership.GROUP_SOURCE_ID, groupMembership.groupName());
    }
}
