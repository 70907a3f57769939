/*
 * Classifies resources by comparing ids against the Contract.SystemFolder constants and by
 * checking ResourceType. isRoot and isMount each test one folder, and isAliasContainer has one
 * form that takes an id and one that takes a type. isBrowsable uses both: the type decides first,
 * then a system folder's own browsable flag.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;

/**
 * What kind of container a resource id or type names.
 */
public final class ContainerHelper {

    private ContainerHelper() {
    }

    public static boolean isRoot(String resourceId) {
        // The constant's id is the receiver of equals, so a null id gives false instead of an
        // exception.
        return Contract.SystemFolder.ROOT.getResourceId().equals(resourceId);
    }

    public static boolean isMount(String resourceId) {
        return Contract.SystemFolder.MOUNT.getResourceId().equals(resourceId);
    }

    /**
     * @return whether the id is a server alias ("resourceAlias/...") rather than a plain resource.
     */
    public static boolean isAliasContainer(String resourceId) {
        return resourceId != null && Contract.SystemFolder.isSystemFolder(resourceId);
    }

    public static boolean isAliasContainer(ResourceType resourceType) {
        return resourceType == ResourceType.ALIASCONTAINER;
    }

    /**
     * @return whether the resource can be opened as a folder: containers, except system folders
     * that are not browsable.
     */
    public static boolean isBrowsable(ResourceType resourceType, String resourceId) {
        // Files and every other type are never browsable, whatever the id is.
        if (resourceType != ResourceType.CONTAINER && resourceType != ResourceType.ALIASCONTAINER) {
            return false;
        }
        if (resourceId != null && Contract.SystemFolder.isSystemFolder(resourceId)) {
            // Looks for the matching constant to read its flag; if no constant's id equals
            // resourceId, the loop ends and the method falls through to true.
            for (Contract.SystemFolder folder : Contract.SystemFolder.values()) {
                if (folder.getResourceId().equals(resourceId)) {
                    return folder.isBrowsable();
                }
            }
        }
        return true;
    }
}
