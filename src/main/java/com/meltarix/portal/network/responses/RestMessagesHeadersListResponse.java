package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

/***
 * Rest model of a mail list page: the mails, the folder's total count and the list's ETag.
 * A list built for a 304 answer carries no mails and is flagged as not modified.
 */
public class RestMessagesHeadersListResponse {

    List<RestMessageHeaderResponse> mails = new ArrayList<>();
    int totalCount;

    @JsonIgnore
    String etag;
    @JsonIgnore
    boolean modified = true;

    public List<RestMessageHeaderResponse> getMails() {
        return mails;
    }

    public void setMails(List<RestMessageHeaderResponse> mails) {
        this.mails = mails == null ? new ArrayList<>() : mails;
    }

    public boolean hasMails() {
        return !mails.isEmpty();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @JsonIgnore
    public String getEtag() {
        return etag;
    }

    @JsonIgnore
    public void setEtag(String etag) {
        this.etag = etag;
    }

    @JsonIgnore
    public boolean isModified() {
        return modified;
    }

    @JsonIgnore
    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
