/*
 * Base for multipart operations on a resource's children path. It passes a fixed path and a null
 * body up the chain and converts response URLs to internal keys in every part. It also counts
 * failed parts and names temporary resources by a hash of their creation data.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceParameter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialMultiResource;

import java.util.Map;

/**
 * Wraps around operations that act on the `childrens` resource (like creating some new resources).
 */
public abstract class AbstractChildrenOperation<PR extends ResponsePartialMultiResource> extends AbstractMultipartOperation<PR> {
    static final String PATH = "__RESID__/children";

    AbstractChildrenOperation(AbstractRestFSOperation.Method method, AccountId accountId, String resourceId) {
        super(PATH, method, null, accountId, resourceId);
    }

    AbstractChildrenOperation(String path, AbstractRestFSOperation.Method method, AccountId accountId, String resourceId) {
        super(path, method, null, accountId, resourceId);
    }

    AbstractChildrenOperation(Parcel in) {
        super(in);
    }

    @Override
    public void convertURLsToInternalIds(Map<String, PR> result) {
        // A null result map is accepted, and nothing is converted.
        if (result != null) {
            for (ResponsePartialMultiResource data : result.values()) {
                //converts URLs to internal IDs for all response parts
                data.convertURLsToInternalKeys(this);
            }
        }
    }

    /**
     * An overall 200 status counts as no errors. Otherwise the error count is the expected part
     * count minus the parts countStatus reports as 200 or 201; for example, 5 expected with 3
     * created and 1 OK gives 1.
     */
    public int countMultipartErrors(Map<String, PR> result) {
        if (getStatusCode() == 200) {
            return 0;
        }
        int succeededCount = countStatus(200, result) + countStatus(201, result);
        return builder().getExpectedResultPartsCount() - succeededCount;
    }

    /**
     * The id depends only on hashCode, so repeated calls with the same parameter give the same id,
     * which lets separate database operations refer to one temporary row.
     */
    public String getTempResourceId(ResourceParameter resourceCreationData) {
        return "resourceTemp/temp_" + resourceCreationData.hashCode();
    }
}
