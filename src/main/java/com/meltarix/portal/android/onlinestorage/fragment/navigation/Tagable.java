/*
 * Declares one getter; SmartDriveFragment uses its value as a section's fragment tag.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

/**
 * A child of the cloud tab that names the navigation drawer section it belongs to.
 */
public interface Tagable {

    String getNavigationTag();
}
