/*
 * Mutable model of one mail folder that nests to form a tree: each folder's Subfolders holds a
 * list of further RestFolderResponse objects. Attribute carries the name, type and flags, and
 * quota carries size and message counts. The fields are package-private and have plain setters, so
 * any of them stays null until it is set. Primitive fields default to 0 or false.
 */
package com.meltarix.portal.network.responses;

import java.util.List;

/***
 * Rest folder model
 */
public class RestFolderResponse {

    String folderIdentifier;
    String folderURI;
    /**
     * getMessagesHeaders and getMessagesIds in MailRetrofitRestInterface take an encoded path
     * placeholder with this same name.
     */
    String mailsURI;
    String removalUri;
    FolderQuota quota;
    FolderAttribute attribute;
    /**
     * Recursion point of the tree: a folder with no subfolders can leave this null or hold an
     * empty list, so walkers must handle both.
     */
    Subfolders folders;


    public String getFolderIdentifier() {
        return folderIdentifier;
    }

    public void setFolderIdentifier(String folderIdentifier) {
        this.folderIdentifier = folderIdentifier;
    }

    public String getFolderURI() {
        return folderURI;
    }

    public void setFolderURI(String folderURI) {
        this.folderURI = folderURI;
    }


    public String getMailsURI() {
        return mailsURI;
    }

    public void setMailsURI(String mailsURI) {
        this.mailsURI = mailsURI;
    }

    public String getRemovalUri() {
        return removalUri;
    }

    public void setRemovalUri(String value) {
        this.removalUri = value;
    }

    public FolderQuota getQuota() {
        return quota;
    }

    public void setQuota(FolderQuota quota) {
        this.quota = quota;
    }

    public FolderAttribute getAttribute() {
        return attribute;
    }

    public void setAttribute(FolderAttribute attribute) {
        this.attribute = attribute;
    }

    public Subfolders getFolders() {
        return folders;
    }

    public void setFolders(Subfolders folders) {
        this.folders = folders;
    }

    /**
     * Same shape as RestFolderListResponse, repeated one level down for each folder's children.
     */
    public static class Subfolders {
        String foldersURI;
        List<RestFolderResponse> folder;


        public String getFoldersURI() {
            return foldersURI;
        }

        public void setFoldersURI(String foldersURI) {
            this.foldersURI = foldersURI;
        }

        public List<RestFolderResponse> getFolder() {
            return folder;
        }

        public void setFolder(List<RestFolderResponse> folder) {
            this.folder = folder;
        }
    }

    public static class FolderAttribute {

        String folderName;
        String folderFullname;
        String folderType;
        /**
         * int with no wrapper, so an unset value reads as 0.
         */
        int expireDays;

        String[] flags;

        boolean systemFolder;
        boolean pop3Include;

        public String getFolderName() {
            return folderName;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }

        public String getFolderFullname() {
            return folderFullname;
        }

        public void setFolderFullname(String folderFullname) {
            this.folderFullname = folderFullname;
        }

        public String getFolderType() {
            return folderType;
        }

        public void setFolderType(String folderType) {
            this.folderType = folderType;
        }


        /**
         * Returns a copy, so callers cannot change the stored flags; this is null while setFlags
         * has never been called.
         */
        public String[] getFlags() {
            return flags != null ? flags.clone() : null;
        }

        /**
         * Stores a copy of the array, so a null argument throws NullPointerException from clone.
         */
        public void setFlags(String[] accessTypes) {
            this.flags = accessTypes.clone();
        }

        public boolean isSystemFolder() {
            return systemFolder;
        }

        public void setSystemFolder(boolean systemFolder) {
            this.systemFolder = systemFolder;
        }

        public boolean isPop3Include() {
            return pop3Include;
        }

        public void setPop3Include(boolean pop3Include) {
            this.pop3Include = pop3Include;
        }

        public int getExpireDays() {
            return expireDays;
        }

        public void setExpireDays(int expireDays) {
            this.expireDays = expireDays;
        }

    }

    public static class FolderQuota {

        /**
         * Bytes used by this folder, kept as long; the two message counts are int and default to 0
         * until set.
         */
        long usedBytes;

        int unreadMessages;
        int totalMessages;

        public long getUsedBytes() {
            return usedBytes;
        }

        public void setUsedBytes(long usedBytes) {
            this.usedBytes = usedBytes;
        }

        public int getUnreadMessages() {
            return unreadMessages;
        }

        public void setUnreadMessages(int unreadMessages) {
            this.unreadMessages = unreadMessages;
        }

        public int getTotalMessages() {
            return totalMessages;
        }

        public void setTotalMessages(int totalMessages) {
            this.totalMessages = totalMessages;
        }

    }

}
