/*
 * Immutable pair of a category's display name and its URL relative to the magazine base. Both are
 * set once in the constructor and only read afterwards.
 */
package com.meltarix.portal.magazine.categories;

/**
 * A section of the magazine: its display name and its URL relative to the magazine's base URL.
 */
public class MagazineCategory {

    private final String name;

    private final String relativeUrl;

    public MagazineCategory(final String name, final String relativeUrl) {
        this.name = name;
        this.relativeUrl = relativeUrl;
    }

    public String getName() {
        return name;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }
}
