/*
 * Immutable request body for moveMessages, naming a target folder and the mail URIs to move there.
 * It copies the array when built and again on every read, so later changes to either array never
 * reach the stored list.
 */
package com.meltarix.portal.network.requests;

/**
 * Model for creating a move message command.
 *
 */
public class MoveMailsBody {

    private final String folderURI;
    private final String[] mailURIs;

    public MoveMailsBody(String folderUri, String[] mailUris) {
        folderURI = folderUri;
        mailURIs = mailUris.clone();
    }

    public String getFolderURI() {
        return folderURI;
    }

    public String[] getMailURIs() {
        return mailURIs != null ? mailURIs.clone() : null;
    }
}
