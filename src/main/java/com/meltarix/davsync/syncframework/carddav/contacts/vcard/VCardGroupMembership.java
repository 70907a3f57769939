/*
 * Exposes a group name as a GroupMembership entity. hashCode and equals both delegate to the id
 * from TYPE.idOf(this), so in sets and maps two memberships are the same when their ids match.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.contracts.contacts.GroupMembership;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

public class VCardGroupMembership implements GroupMembership {

    private final String groupName;

    public VCardGroupMembership(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality accepts any Entity with an equal id, so it can match instances of other
        // classes.
        return obj instanceof Entity && id().equals(((Entity<?>) obj).id());
    }

    @Override
    public String groupName() {
        return groupName;
    }

    @Override
    public Id<GroupMembership> id() {
        return TYPE.idOf(this);
    }
}
