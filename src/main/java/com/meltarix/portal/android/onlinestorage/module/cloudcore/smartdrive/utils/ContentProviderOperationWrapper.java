/*
 * Pairs a ContentProviderOperation with a log description and an inclusive range of affected rows.
 * Callers put getOperation into a batch and pass the matching ContentProviderResult to isExpected.
 * toString prints the description followed by the range.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;

/**
 * A database operation of a sync, with a description for the log and the number of rows it may
 * touch; a result outside that range makes the sync fail.
 */
public class ContentProviderOperationWrapper {

    private final String description;
    private final ContentProviderOperation operation;
    private final int minAffectedRows;
    private final int maxAffectedRows;

    /**
     * For inserts: the result must carry the new row's uri.
     */
    public ContentProviderOperationWrapper(String description, ContentProviderOperation operation) {
        // The range 1..1 means exactly one row, but a result that carries a uri passes isExpected
        // before the range is consulted.
        this(description, operation, 1, 1);
    }

    public ContentProviderOperationWrapper(String description, ContentProviderOperation operation,
                                           int minAffectedRows, int maxAffectedRows) {
        this.description = description;
        this.operation = operation;
        this.minAffectedRows = minAffectedRows;
        this.maxAffectedRows = maxAffectedRows;
    }

    public ContentProviderOperation getOperation() {
        return operation;
    }

    public String getDescription() {
        return description;
    }

    /**
     * @return whether the result is what this operation should give: an insert's uri, or a row
     * count within the range.
     */
    public boolean isExpected(ContentProviderResult result) {
        if (result == null) {
            return false;
        }
        // Any result with a uri counts as expected, whatever the range.
        if (result.uri != null) {
            return true;
        }
        if (result.count == null) {
            // A result with neither a uri nor a count passes only when the range allows zero rows:
            // 0..5 passes, 1..1 fails.
            return minAffectedRows == 0;
        }
        // Both bounds are inclusive: with 1..3, counts 1, 2 and 3 pass, while 0 and 4 fail.
        return result.count >= minAffectedRows && result.count <= maxAffectedRows;
    }

    @Override
    public String toString() {
        return description + " [" + minAffectedRows + ".." + maxAffectedRows + "]";
    }
}
