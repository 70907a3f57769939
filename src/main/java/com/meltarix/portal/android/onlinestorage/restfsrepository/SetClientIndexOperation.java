/*
 * Sets one property on a resource for an account: the index, turned into a string, goes under the
 * key "index" in the "ui:client" group, through the builder inherited from the property-update
 * operation.
 */
package com.meltarix.portal.android.onlinestorage.restfsrepository;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractPatchUpdateResourcePropertyOperation;

import java.util.Map;

/**
 * Stores the app's order index on a resource ("ui:client" index), e.g. on the backup root folders.
 */
class SetClientIndexOperation extends AbstractPatchUpdateResourcePropertyOperation {

    SetClientIndexOperation(AccountId accountId, String resourceId, int index) {
        super(accountId, resourceId);
        // The value is written as text, so index 3 is sent as "3".
        builder().setPropertyTo("ui:client", "index", String.valueOf(index));
    }

    /**
     * Nothing is written locally after the update, and the response and headers are ignored.
     */
    @Override
    public void syncLocalDB(Context context, Map<String, ResponsePartialInfoCompact> response, Map<String, String> headers) {
    }
}
