/*
 * Holds one mail folder's stored state as a plain mutable bean: its identity (id, uid, owning
 * account), display name and path, message counters, folder type, sync settings and progress, tree
 * position through parent id and depth, and an etag. Each field has a getter and setter pair that
 * stores or returns the value unchanged, with no checks or derived values. Only isEmpty, isType
 * and toString add logic, and they only read fields. Every field is a primitive or a String, which
 * keeps the class serializable without extra work.
 */
package com.meltarix.portal.database.orm;

import java.io.Serializable;

/**
 * One row of the mail provider's folder table; {@link MailFolderConverter} reads and writes it.
 */
public class MailFolder implements Serializable {

    /**
     * Fields have package access, so other classes in this package can read and write them
     * directly without the setters. Before any setter runs, the defaults are 0, false and null.
     */
    long id;
    String uid;
    long accountId;
    String name;
    String path;
    long unreadCount;
    long starredCount;
    long messageCount;
    int type;
    boolean isSyncEnabled;
    long parentFolderId;
    long lastSynced;
    long depth;
    boolean currentlyRefreshing;
    String sortingPath;
    String etag;
    int expireDays;
    /**
     * No serialVersionUID is declared, so Java derives one from the class's members. Adding,
     * removing or retyping a field here, or changing a non-private method signature, makes
     * previously serialized instances fail to deserialize.
     */
    boolean isSmartInboxVirtualFolder;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getStarredCount() {
        return starredCount;
    }

    public void setStarredCount(long starredCount) {
        this.starredCount = starredCount;
    }

    public long getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(long messageCount) {
        this.messageCount = messageCount;
    }

    /** Whether the folder holds no mail at all. */
    public boolean isEmpty() {
        // Depends only on the stored messageCount, not on unreadCount or starredCount, so it is
        // only as current as the last setMessageCount call. A negative count also reads as not
        // empty.
        return messageCount == 0;
    }

    /** Whether the folder is of the given type (0 inbox, 1 drafts, ...). */
    public boolean isType(int type) {
        // Goes through getType rather than the field, so it answers with whatever getType returns.
        return getType() == type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSyncEnabled() {
        return isSyncEnabled;
    }

    public void setSyncEnabled(boolean isSyncEnabled) {
        this.isSyncEnabled = isSyncEnabled;
    }

    public long getParentFolderId() {
        return parentFolderId;
    }

    public void setParentFolderId(long parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    public long getLastSynced() {
        return lastSynced;
    }

    public void setLastSynced(long lastSynced) {
        this.lastSynced = lastSynced;
    }

    public long getDepth() {
        return depth;
    }

    public void setDepth(long depth) {
        this.depth = depth;
    }

    public boolean isCurrentlyRefreshing() {
        return currentlyRefreshing;
    }

    public void setCurrentlyRefreshing(boolean currentlyRefreshing) {
        this.currentlyRefreshing = currentlyRefreshing;
    }

    public String getSortingPath() {
        return sortingPath;
    }

    public void setSortingPath(String sortingPath) {
        this.sortingPath = sortingPath;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public boolean isSmartInboxVirtualFolder() {
        return isSmartInboxVirtualFolder;
    }

    public void setSmartInboxVirtualFolder(boolean isSmartInboxVirtualFolder) {
        this.isSmartInboxVirtualFolder = isSmartInboxVirtualFolder;
    }

    @Override
    public String toString() {
        // Prints only id and path, so folders of different accounts that share a path differ here
        // only by id. A null path prints as "null".
        return "MailFolder{" + id + ", " + path + "}";
    }
}
