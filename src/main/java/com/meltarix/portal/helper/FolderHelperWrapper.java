/*
 * Gives injected callers instance access to four FolderHelper lookups. Each method forwards its
 * argument unchanged to the static method of the same name and returns its result. The empty
 * @Inject constructor lets Dagger build it directly, and @Reusable allows Dagger to share an
 * instance.
 */
package com.meltarix.portal.helper;

import com.meltarix.portal.ads.AdPlacementLocation;
import com.meltarix.portal.database.orm.MailFolder;

import dagger.Reusable;
import javax.inject.Inject;

@Reusable
public class FolderHelperWrapper{

    @Inject
    public FolderHelperWrapper() {
    }
    public int getFolderServiceType(long folderId){
        return FolderHelper.getFolderServiceType(folderId);
    }

    public int getFolderServiceType(MailFolder mailFolder){
        return FolderHelper.getFolderServiceType(mailFolder);
    }

    public AdPlacementLocation getAdPlacementForFolder(int folderType){
        return FolderHelper.getAdPlacementForFolder(folderType);
    }

    public long getDefaultFolderId(long accountId){
        return FolderHelper.getDefaultFolderId(accountId);
    }
}
