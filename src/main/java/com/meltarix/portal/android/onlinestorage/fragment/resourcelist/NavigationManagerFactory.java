/*
 * Builds the NavigationManager for the resource list, preferring one restored from a saved Bundle
 * and otherwise starting a new one at a given breadcrumb segment. The root and trash entry points
 * differ only in the segment they start from: the root alias named "/", or the trash alias with a
 * localized drawer label.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.content.Context;
import android.os.Bundle;

import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;

class NavigationManagerFactory {

    NavigationManager restoreOrCreateRoot(Bundle bundle) {
        return restoreOrCreate(bundle, createRootSegment());
    }

    /**
     * A null bundle skips the restore step, and a restored manager that is null or empty is
     * replaced, so callers never get null; a usable restored manager wins over currentSegment.
     */
    NavigationManager restoreOrCreate(Bundle bundle, BreadcrumbSegment currentSegment) {
        NavigationManager navigationManager = null;
        if (bundle != null) {
            navigationManager = NavigationManager.restore(bundle);
        }

        if (navigationManager == null || navigationManager.isEmpty()) {
            // we are either creating a new one or there is an error where it is empty, let's create a new one
            navigationManager = new NavigationManager(currentSegment);
        }
        return navigationManager;
    }

    /**
     * The root segment's display name is the literal "/", not a localized string.
     */
    private BreadcrumbSegment createRootSegment() {
        return BreadcrumbSegment.create(SmartDriveCommunicator.getAliases().getRoot(), "/");
    }

    NavigationManager restoreOrCreateTrash(Context context, Bundle bundle) {
        return restoreOrCreate(bundle, createTrashSegment(context));
    }

    /**
     * The Context is needed only to resolve the localized trash label from resources.
     */
    private BreadcrumbSegment createTrashSegment(Context context) {
        return BreadcrumbSegment.create(SmartDriveCommunicator.getAliases().getTrash(), context.getString(R.string.cloud_drawer_menu_trash));
    }
}
