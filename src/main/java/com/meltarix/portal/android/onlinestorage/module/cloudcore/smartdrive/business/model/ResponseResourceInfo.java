/*
 * Maps the "ui:fs" block, and its @Column names match the local resource table, so the micro-ORM
 * can fill the same object from a row. Children and parents nest full ResponseInfo objects, so a
 * listing forms a tree in which each child carries its own blocks. The type stays a raw string,
 * and isContainer converts it only when asked.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.chalup.microorm.annotations.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * The "ui:fs" block of a RestFS resource: its identity, type, times, ETags and, when listed, its
 * children and parents. The columns are those of the local resource table.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseResourceInfo {

    @Column("resourceURI")
    @JsonProperty("resourceURI")
    public String resourceUri;

    @Column("name")
    @JsonProperty("name")
    public String name;

    @Column("resourceType")
    @JsonProperty("resourceType")
    public String resourceType;

    /**
     * Numbers the server leaves out read as 0, since these fields are primitives. A size or time
     * of 0 cannot be told apart from a missing one.
     */
    @Column("size")
    @JsonProperty("size")
    public long size;

    @Column("creationMillis")
    @JsonProperty("creationMillis")
    public long creationMillis;

    @Column("modificationMillis")
    @JsonProperty("modificationMillis")
    public long modificationMillis;

    @Column("contentETag")
    @JsonProperty("contentETag")
    public String contentETag;

    @Column("metaETag")
    @JsonProperty("metaETag")
    public String metaETag;

    @Column("version")
    @JsonProperty("version")
    public long version;

    /**
     * Both lists start empty rather than null, so a resource fetched without them reads as having
     * none. Jackson replaces a list when its key is present.
     */
    @JsonProperty("children")
    public List<ResponseInfo> children = new ArrayList<>();

    @JsonProperty("parents")
    public List<ResponseInfo> parents = new ArrayList<>();

    public String getResourceUri() {
        return resourceUri;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public String getName() {
        return name;
    }

    public String getResourceType() {
        return resourceType;
    }

    public long getSize() {
        return size;
    }

    public long getCreationMillis() {
        return creationMillis;
    }

    public long getModificationMillis() {
        return modificationMillis;
    }

    public String getContentETag() {
        return contentETag;
    }

    public String getMetaETag() {
        return metaETag;
    }

    public List<ResponseInfo> getChildren() {
        return children;
    }

    public List<ResponseInfo> getParents() {
        return parents;
    }

    @JsonIgnore
    public boolean isContainer() {
        // An unknown or null type falls back to FILE and so is not a container. "aliascontainer"
        // in any letter case gives true.
        ResourceType type = ResourceType.getEnum(resourceType);
        return type == ResourceType.CONTAINER || type == ResourceType.ALIASCONTAINER;
    }

    @Override
    public String toString() {
        return "ResponseResourceInfo{" + resourceUri + ", '" + name + "', " + resourceType + "}";
    }
}
