/*
 * Base for the parts of a multi-status answer. Jackson fills status, reason and headers, and
 * subclasses add an entity and expose it through entity(). getEntityString uses that hook to
 * render the entity for error text. convertURLsToInternalKeys, which subclasses extend, swaps
 * server URIs for resource ids in place.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;

/**
 * One part of a multi-status answer (operations on several resources at once answer one part a
 * resource, keyed by the resource's URI): its status, reason and headers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePartialMultiResource {

    /**
     * Stays 0 when the part has no statusCode key, since the field is a primitive.
     */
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
     * The entity of this part as JSON text (null when it has none), for the message of an error.
     */
    @JsonIgnore
    public String getEntityString() {
        // entity() is overridden by each kind of part. A plain part gives null here, so no JSON is
        // built.
        Object entity = entity();
        if (entity == null) {
            return null;
        }
        try {
            return new ObjectMapper().writeValueAsString(entity);
        } catch (JsonProcessingException e) {
            // If serialization fails, the entity's toString still gives the error message some
            // text.
            return entity.toString();
        }
    }

    /**
     * The entity that the kind of part carries; a plain part carries none.
     */
    protected Object entity() {
        return null;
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
