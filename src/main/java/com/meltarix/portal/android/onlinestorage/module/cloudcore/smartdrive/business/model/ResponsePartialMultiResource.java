package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;

/**
 * One part of a multi-status answer (operations on several resources at once answer one part a
 * resource, keyed by the resource's URI): its status, reason and headers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePartialMultiResource {

    @JsonProperty("statusCode")
    public int statusCode;

    @JsonProperty("reason")
    public String reason;

    @JsonProperty("headers")
    public ResponsePartialHeaders headers;

    public int getStatusCode() {
        return statusCode;
    }

    public String getReason() {
        return reason;
    }

    public ResponsePartialHeaders getHeaders() {
        return headers;
    }

    /**
     * Rewrites the server URIs this part holds to resource ids.
     */
    public void convertURLsToInternalKeys(AbstractRestFSOperation<?> operation) {
        if (headers != null && headers.location != null) {
            headers.location = AbstractRestFSOperation.convertToResourceId(headers.location);
        }
    }
}
