/*
 * Maps one resource of a RestFS answer, with each namespace key turned into its own object; keys
 * it doesn't know are dropped. Only the "ui:fs" block is built up front. The others stay null when
 * the server leaves them out, so callers must check them. The @JsonIgnore helpers are derived
 * values, read through info and share, and are not serialized.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * A RestFS resource as the server returns it, one block a namespace.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseInfo {

    /**
     * Starts as an empty block, so getResourceUri, hasChildren and hasParent work when the answer
     * has no "ui:fs" key.
     */
    @JsonProperty("ui:fs")
    public ResponseResourceInfo info = new ResponseResourceInfo();

    @JsonProperty("ui:link")
    public ResponseMetaInfo meta;

    @JsonProperty("ui:meta:resource")
    public Map<String, String> metaResource;

    @JsonProperty("ui:meta:user")
    public ResponseMetaUser metaUser;

    @JsonProperty("ui:meta:exif")
    public Map<String, String> exifData;

    @JsonProperty("ui:meta:document")
    public Map<String, String> documentedData;

    @JsonProperty("ui:share")
    public ResponseShare share;

    @JsonProperty("ui:photoalbum")
    public Map<String, String> description;

    public ResponseResourceInfo getInfo() {
        return info;
    }

    public ResponseMetaInfo getMeta() {
        return meta;
    }

    public Map<String, String> getMetaResource() {
        return metaResource;
    }

    public ResponseMetaUser getMetaUser() {
        return metaUser;
    }

    public Map<String, String> getExifData() {
        return exifData;
    }

    public Map<String, String> getDocumentedData() {
        return documentedData;
    }

    public ResponseShare getShare() {
        return share;
    }

    public void setShare(ResponseShare share) {
        this.share = share;
    }

    public Map<String, String> getDescription() {
        return description;
    }

    @JsonIgnore
    public String getResourceUri() {
        return info.resourceUri;
    }

    @JsonIgnore
    public boolean isShared() {
        // A resource counts as shared only when the block exists and its list holds at least one
        // share. A block with an empty list reads as unshared.
        return share != null && share.share != null && !share.share.isEmpty();
    }

    public boolean hasChildren() {
        return info.children != null && !info.children.isEmpty();
    }

    public boolean hasParent() {
        return info.parents != null && !info.parents.isEmpty();
    }
}
