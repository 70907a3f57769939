/*
 * Holds the three link URIs of a resource. Jackson fills them from JSON, and the @Column names let
 * the micro-ORM fill the same fields from a database row. Any link the server omits stays null.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.chalup.microorm.annotations.Column;

/**
 * The "ui:link" block of a resource: where its thumbnail, content and upload target are.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseMetaInfo {

    @Column("thumbnailURI")
    @JsonProperty("thumbnailURI")
    public String thumbnailURI;

    @Column("downloadURI")
    @JsonProperty("downloadURI")
    public String downloadURI;

    @Column("uploadURI")
    @JsonProperty("uploadURI")
    public String uploadURI;

    public String getThumbnailURI() {
        return thumbnailURI;
    }

    public String getDownloadURI() {
        return downloadURI;
    }

    public String getUploadURI() {
        return uploadURI;
    }
}
