/*
 * Maps the server's root folder list to the app's special folders. Each folder whose type is one
 * of seven known kinds is stored with its upper-case canonical type as the key and the server's
 * folder name as the value. detectSpecialFolders walks the list and asks getFolderName to classify
 * each entry, collecting the FolderName pairs into a HashMap. A folder that cannot be read is
 * logged and skipped, and a null list yields an empty map.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.network.responses.RestFolderResponse;

import dagger.Reusable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Dagger may share an instance; the class keeps no fields, so callers see no difference between a
 * shared and a new instance.
 */
@Reusable
public class SpecialFolderDetector {

    @Inject
    SpecialFolderDetector() {
    }

    public Map<String, String> detectSpecialFolders(List<RestFolderResponse> rootFolders) {
        Map<String, String> specialFolder = new HashMap<>();

        Timber.v("autoDetectSpecialFolders");
        if (rootFolders != null) {
            for (RestFolderResponse restFolderResponse : rootFolders) {
                try {
                    FolderName folderName;
                    // Any exception here, for example from a folder whose attribute is null, is
                    // caught below, so one bad entry does not drop the rest.
                    folderName = getFolderName(restFolderResponse.getAttribute().getFolderType(), restFolderResponse.getAttribute().getFolderName());
                    if (folderName != null) {
                        // Two folders of the same type share one key and the later one in the list
                        // wins; e.g. types "Trash" and "TRASH" both land on "TRASH".
                        specialFolder.put(folderName.getCanonicialFolderName(), folderName.getActualFolderName());
                    }
                } catch (Exception e) {
                    Timber.e(e, "cannot check folder for being a special folder");
                }

            }
        }
        // Logs the count together with the whole input list.
        Timber.d("detected " + specialFolder.size() + " folders with given initial root folders " + rootFolders);
        return specialFolder;
    }

    /**
     * Matches case-insensitively against INBOX, DRAFTS, SENT, TRASH, SPAM, OUTBOX and ARCHIV and
     * returns the upper-case form as the canonical name. For example, type "sent" with name "Sent
     * items" gives ("SENT", "Sent items"). A null or any other type gives null, so that folder is
     * left out of the map.
     */
    private FolderName getFolderName(String folderTypeFromInitialFetch, String folderNameFromInitialFetch) {
        String canonicialFolderName = null;
        FolderName folderName = null;
        if (folderTypeFromInitialFetch != null) {
            if (folderTypeFromInitialFetch.equalsIgnoreCase("INBOX")) {
                canonicialFolderName = "INBOX";
                folderName = new FolderName(canonicialFolderName, folderNameFromInitialFetch);
            } else if (folderTypeFromInitialFetch.equalsIgnoreCase("DRAFTS")) {
                canonicialFolderName = "DRAFTS";
                folderName = new FolderName(canonicialFolderName, folderNameFromInitialFetch);
            } else if (folderTypeFromInitialFetch.equalsIgnoreCase("SENT")) {
                canonicialFolderName = "SENT";
                folderName = new FolderName(canonicialFolderName, folderNameFromInitialFetch);
            } else if (folderTypeFromInitialFetch.equalsIgnoreCase("TRASH")) {
                canonicialFolderName = "TRASH";
                folderName = new FolderName(canonicialFolderName, folderNameFromInitialFetch);
            } else if (folderTypeFromInitialFetch.equalsIgnoreCase("SPAM")) {
                canonicialFolderName = "SPAM";
                folderName = new FolderName(canonicialFolderName, folderNameFromInitialFetch);
            } else if (folderTypeFromInitialFetch.equalsIgnoreCase("OUTBOX")) {
                canonicialFolderName = "OUTBOX";
                folderName = new FolderName(canonicialFolderName, folderNameFromInitialFetch);
            } else if (folderTypeFromInitialFetch.equalsIgnoreCase("ARCHIV")) {
                canonicialFolderName = "ARCHIV";
                folderName = new FolderName(canonicialFolderName, folderNameFromInitialFetch);
            }
        }
        return folderName;
    }

    /**
     * Pair of canonical type and server name, used only to carry getFolderName's result back to
     * detectSpecialFolders.
     */
    private static class FolderName {

        private String canonicialFolderName;
        private String actualFolderName;

        FolderName(String canonicialFolderName, String actualFolderName) {
            this.canonicialFolderName = canonicialFolderName;
            this.actualFolderName = actualFolderName;
        }

        public String getCanonicialFolderName() {
            return canonicialFolderName;
        }

        public String getActualFolderName() {
            return actualFolderName;
        }
    }
}
