/*
 * Maps the user-meta block, reading only "created". The field is a boxed Long, so an answer
 * without it gives null, not 0, and callers must tell the two apart.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "ui:meta:user" block: values the client set on a resource, such as the time the file was
 * made on the device (GMT millis).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseMetaUser {

    @JsonProperty("created")
    public Long creationTimeGMT;

    public Long getCreationTimeGMT() {
        return creationTimeGMT;
    }
}
