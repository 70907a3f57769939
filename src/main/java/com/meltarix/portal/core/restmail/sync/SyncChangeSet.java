/*
 * Carries the result of comparing a folder's stored mails with the server's headers as three
 * lists, passed as one value to the code that applies them. The lists are stored and returned as
 * given, not copied, so changes made through a getter, or by whoever built the lists, show up in
 * the set. Updates and inserts are server header responses; deletions are local row ids.
 */
package com.meltarix.portal.core.restmail.sync;

import com.meltarix.portal.network.responses.RestMessageHeaderResponse;

import java.util.List;

/**
 * What a folder sync changes locally: headers of stored mails to update, new mails to insert and
 * the local ids of mails to delete.
 */
public class SyncChangeSet {

    private final List<RestMessageHeaderResponse> messagesToUpdate;
    private final List<RestMessageHeaderResponse> messagesToInsert;
    private final List<Long> messagesToDelete;

    public SyncChangeSet(List<RestMessageHeaderResponse> messagesToUpdate,
                         List<RestMessageHeaderResponse> messagesToInsert,
                         List<Long> messagesToDelete) {
        this.messagesToUpdate = messagesToUpdate;
        this.messagesToInsert = messagesToInsert;
        this.messagesToDelete = messagesToDelete;
    }

    public List<RestMessageHeaderResponse> getMessagesToUpdate() {
        return messagesToUpdate;
    }

    public List<RestMessageHeaderResponse> getMessagesToInsert() {
        return messagesToInsert;
    }

    public List<Long> getMessagesToDelete() {
        return messagesToDelete;
    }
}
