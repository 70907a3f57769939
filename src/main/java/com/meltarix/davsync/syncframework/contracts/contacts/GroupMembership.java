/*
 * Declares group membership entities and their Type. Each membership is identified by its group
 * name, and valuesEqual compares only that name. A contact's groups therefore form a set of names.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An {@link Entity} representing the membership of a contact in a group (a vCard category).
 */
public interface GroupMembership extends Entity<GroupMembership>
{
    /**
     * The name of the group.
     *
     * @return The group name.
     */
    String groupName();

    /*
     * The {@link Type}.
     */
    static Type<GroupMembership> TYPE = new Type<GroupMembership>()
    {
        // Passing this is the same Type instance as TYPE.
        @Override
        public Id<GroupMembership> idOf(GroupMembership el)
        {
            // Keyed by the group name, so a contact is a member of each group at most once.
            return new StringId<GroupMembership>(this, el.groupName());
        }


        // Because the name is also the id, two memberships with the same id always compare equal
        // in value.
        @Override
        public boolean valuesEqual(GroupMembership el1, GroupMembership el2)
        {
            // TextUtils.equals treats two null names as equal.
            return TextUtils.equals(el1.groupName(), el2.groupName());
        }


        @Override
        public String toString()
        {
            // This is a fixed label shared by all memberships, not a per-entity value.
            return "GroupMembership:";
        }
    };
}
