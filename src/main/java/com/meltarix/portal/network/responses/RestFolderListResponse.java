/*
 * Holder for the folder collection returned by getFolders: the collection's URI plus the top-level
 * folders, each a RestFolderResponse that can nest its own subfolders.
 */
package com.meltarix.portal.network.responses;

import java.util.List;

/***
 * Model of a folder list.
 */
public class RestFolderListResponse {
    String foldersURI;
    List<RestFolderResponse> folder;


    public String getFoldersURI() {
        return foldersURI;
    }

    public void setFoldersUURI(String foldersURI) {
        this.foldersURI = foldersURI;
    }

    public List<RestFolderResponse> getFolder() {
        return folder;
    }

    public void setFolders(List<RestFolderResponse> folder) {
        this.folder = folder;
    }
}
