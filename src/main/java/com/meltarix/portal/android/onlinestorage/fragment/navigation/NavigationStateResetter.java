/*
 * Declares one method, with no arguments or result, that brings a list back to its starting
 * folder.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

/**
 * A list that can go back to its starting folder, e.g. when its drawer section is chosen again.
 */
public interface NavigationStateResetter {

    void resetNavigationState();
}
