/*
 * Lists the three resource kinds, each with the text the server and the database use for it.
 * getEnum turns such text back into a constant.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

/**
 * Kind of a RestFS resource, as the server names it in "resourceType" and as the local database
 * stores it.
 */
public enum ResourceType {
    FILE("FILE"),
    CONTAINER("CONTAINER"),
    ALIASCONTAINER("ALIASCONTAINER");

    private final String value;

    ResourceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * @return the type whose value matches (ignoring case); unknown or null values give FILE.
     */
    public static ResourceType getEnum(String value) {
        if (value != null) {
            for (ResourceType type : values()) {
                // The match uses the stored value, not the constant name. For example, "container"
                // or "Container" gives CONTAINER.
                if (type.value.equalsIgnoreCase(value)) {
                    return type;
                }
            }
        }
        return FILE;
    }
}
