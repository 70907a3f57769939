package com.meltarix.portal.android.onlinestorage.fragment;

import androidx.fragment.app.Fragment;

/**
 * Guardian for the options menu.
 *
 * A parent Fragment decides whether its child fragments may add to the options menu
 * by implementing the interface {@link OptionsMenuAddingDecider}.
 *
 * This class provides a utility method to check whether or not a fragment should be added to its parents options menu.
 */
public class OptionsMenuGuardian {

    private OptionsMenuGuardian() {}

    /**
     * @param fragment Fragment
     * @param checkForParent whether the parent fragment has to allow it
     * @return true: client with this fragment is allowed to add options menu.
     */
    public static boolean isAllowedToAddOptionsMenu(Fragment fragment, boolean checkForParent) {
        // With checkForParent set, a missing parent or one that does not implement
        // OptionsMenuAddingDecider gives false.
        return !checkForParent || (fragment.getParentFragment() instanceof OptionsMenuAddingDecider
                && ((OptionsMenuAddingDecider) fragment.getParentFragment()).isAllowedToAddOptionsMenu());
    }
}
