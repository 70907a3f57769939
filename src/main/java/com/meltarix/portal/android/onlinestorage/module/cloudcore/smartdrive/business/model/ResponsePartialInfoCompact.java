/*
 * Narrows a multi-status part to one that carries a full resource, and extends the URI rewrite to
 * that resource's own "ui:fs" URI.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;

/**
 * A part of a multi-status answer that carries the resource it made or changed ("ui:fs" only).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePartialInfoCompact extends ResponsePartialMultiResource {

    @JsonProperty("entity")
    public ResponseInfo entity;

    public ResponseInfo getEntity() {
        return entity;
    }

    @Override
    protected Object entity() {
        return entity;
    }

    @Override
    public void convertURLsToInternalKeys(AbstractRestFSOperation<?> operation) {
        // The base rewrite runs first, so the Location header is converted as well as the entity.
        super.convertURLsToInternalKeys(operation);
        // The entity, its "ui:fs" block or its URI can each be null after parsing, so a part
        // without them is left as it is. Only this top-level URI is rewritten; nested children and
        // parents keep theirs.
        if (entity != null && entity.info != null && entity.info.resourceUri != null) {
            entity.info.resourceUri = AbstractRestFSOperation.convertToResourceId(entity.info.resourceUri);
        }
    }
}
