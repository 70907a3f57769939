/*
 * Narrows a multi-status part to one whose entity is a link block. Overriding entity() lets the
 * base class's getEntityString render this block as JSON.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A part of the multi-status answer to creating children: the new resource's links (its upload
 * URI for a file).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePartialChildren extends ResponsePartialMultiResource {

    @JsonProperty("entity")
    public ResponseMetaInfo entity;

    public ResponseMetaInfo getEntity() {
        return entity;
    }

    @Override
    protected Object entity() {
        return entity;
    }
}
