/*
 * Jackson-bound page of mail headers. The mails list is never null through its setter, and etag
 * and modified are kept out of the JSON and set separately after parsing.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/***
 * Rest model of a mail list page: the mails, the total and unread counts of all matching mails
 * and the list's ETag.
 * A list built for a 304 answer carries no mails and is flagged as not modified.
 */
public class RestMessagesHeadersListResponse {

    /**
     * In the JSON the list is named mail, singular, and is mapped onto the mails field.
     */
    @JsonProperty("mail")
    List<RestMessageHeaderResponse> mails = new ArrayList<>();
    /**
     * Primitive counts read 0 when missing, which looks the same as an empty mailbox.
     */
    int totalCount;
    int unreadCount;

    @JsonIgnore
    String etag;
    /**
     * Defaults to true, so only an explicit setModified(false) marks the page as unchanged.
     */
    @JsonIgnore
    boolean modified = true;

    public List<RestMessageHeaderResponse> getMails() {
        return mails;
    }

    public void setMails(List<RestMessageHeaderResponse> mails) {
        // A JSON null becomes an empty list, so hasMails and callers can iterate without null
        // checks.
        this.mails = mails == null ? new ArrayList<>() : mails;
    }

    /**
     * Looks only at this page's list and never at totalCount.
     */
    public boolean hasMails() {
        return !mails.isEmpty();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * How many of all the matching mails (not only this page) are unread.
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * JsonIgnore on the field, getter and setter together keeps the ETag out of both reading and
     * writing JSON.
     */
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
