/*
 * Maps each sort choice to the ordering string the server uses and back, and groups choices by
 * field and direction for callers. The three deprecated constants have no direction suffix, so
 * isAscending sets their direction by hand instead of reading the string.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

/**
 * Determines the sort order of a folder's contents.
 *
 */
public enum SortOrder {
    NAME_ASC("name_ASC"),
    NAME_DESC("name_DESC"),
    MODIFICATION_DATE_ASC("modificationMillis_ASC"),
    MODIFICATION_DATE_DESC("modificationMillis_DESC"),
    SIZE_ASC("size_ASC"),
    SIZE_DESC("size_DESC"),
    TYPE_ASC("type_ASC"),
    TYPE_DESC("type_DESC"),
    CREATION_DATE_ASC("creationMillis_ASC"),
    CREATION_DATE_DESC("creationMillis_DESC"),

    @Deprecated NAME("name"),
    @Deprecated MODIFICATION_DATE("modificationMillis"),
    @Deprecated SIZE("size");

    /**
     * String value of ordering used by the server
     */
    private final String value;

    SortOrder(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isByName() {
        // Unlike isByModificationDate and isByType, the name and size checks also accept the
        // deprecated unsuffixed constants.
        return (this == NAME_ASC) || (this == NAME_DESC) || (this == NAME);
    }

    public boolean isByModificationDate() {
        return (this == MODIFICATION_DATE_ASC) || (this == MODIFICATION_DATE_DESC);
    }

    public boolean isBySize() {
        return (this == SIZE_ASC) || (this == SIZE_DESC) || (this == SIZE);
    }

    public boolean isByType() {
        return (this == TYPE_ASC) || (this == TYPE_DESC);
    }

    public boolean isByCreationDate() {
        return (this == CREATION_DATE_ASC) || (this == CREATION_DATE_DESC) || (this == MODIFICATION_DATE);
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Matches getValue case-insensitively, so fromString(x.toString()) returns x for every
     * constant: "NAME_asc" gives NAME_ASC, "name" gives NAME, and null or an unknown string gives
     * null.
     */
    public static SortOrder fromString(String text) {
        if (text != null) {
            for (SortOrder fieldToObserve : SortOrder.values()) {
                if (text.equalsIgnoreCase(fieldToObserve.getValue())) {
                    return fieldToObserve;
                }
            }
        }

        return null;
    }

    public boolean isAscending() {
        if (this == NAME) {
            return true;
        } else if (this == SIZE) {
            return true;
        } else if (this == MODIFICATION_DATE) {
            return false;
        }
        // The check on the suffix is case-sensitive: "type_DESC" gives false and "size_ASC" gives
        // true.
        return getValue().endsWith("ASC");
    }
}
