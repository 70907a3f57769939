/*
 * Base for operations whose result maps each resource URI to a part for that resource. countStatus
 * lets subclasses tally parts by HTTP status. Each subclass decides in countMultipartErrors how a
 * 200 or 207 answer turns into an error count.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialMultiResource;

import java.util.Map;

/**
 * An operation on several resources at once: the server answers 200 when all went well, or 207
 * with one part a resource, keyed by the resource's URI (the subclass names the part type in
 * getResponseType).
 *
 * @param <PR> the type of one part
 */
public abstract class AbstractMultipartOperation<PR extends ResponsePartialMultiResource>
        extends AbstractRestFSOperation<Map<String, PR>> {

    AbstractMultipartOperation(String relativeUrl, Method method, String oldETag, AccountId accountId, String resourceId) {
        super(relativeUrl, method, oldETag, accountId, resourceId);
    }

    AbstractMultipartOperation(Parcel in) {
        super(in);
    }

    /**
     * @return how many parts have that status; 0 for no result.
     */
    public int countStatus(int status, Map<String, PR> result) {
        // A null map and null parts count as nothing. For example, parts with statuses 200, 404
        // and 200 give 2 for status 200.
        int count = 0;
        if (result != null) {
            for (PR part : result.values()) {
                if (part != null && part.statusCode == status) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * @return how many of the expected parts did not succeed.
     */
    public abstract int countMultipartErrors(Map<String, PR> result);
}
