/*
 * Holds the two URLs of one cloud resource, immutable after construction.
 */
package com.meltarix.portal.cloud;

/**
 * The download and thumbnail URLs of a cloud resource, as the cloud module's content provider
 * answers them.
 */
public class SmartDriveResourceMetaInfo {

    private final String downloadUrl;
    private final String thumbnailUrl;

    /**
     * Either URL may be null; no check is made.
     */
    public SmartDriveResourceMetaInfo(String downloadUrl, String thumbnailUrl) {
        this.downloadUrl = downloadUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
