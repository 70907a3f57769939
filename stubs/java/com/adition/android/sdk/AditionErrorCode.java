/*
 * Stands in for the adition ad SDK (com.adition.android.sdk), which no registry serves: a plain
 * stand-in that lets the app run. No ad server is reached, so every ad request ends with NO_AD.
 */
package com.adition.android.sdk;

/**
 * Why an ad request failed.
 */
public enum AditionErrorCode {
    NO_AD(1, "No ad available"),
    NETWORK_ERROR(2, "Network error"),
    INVALID_PARAMETERS(3, "Invalid parameters");

    private final int id;
    private final String description;

    AditionErrorCode(int id, String description) {
        this.id = id;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
