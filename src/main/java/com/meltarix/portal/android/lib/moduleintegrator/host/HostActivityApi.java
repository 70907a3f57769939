package com.meltarix.portal.android.lib.moduleintegrator.host;

import androidx.fragment.app.Fragment;

/**
 * An interface for manipulating the host activity. Our modules don't know which module host activity they are running in. The host needs to inject a specific
 * implementations of this interface.
 */
public interface HostActivityApi {

    /**
     * Update the toolbar title.
     *
     * @param title The new title.
     */
    void updateToolbarTitle(final String title);

    /**
     * Update the title and authenticationString of the toolbar.
     *
     * @param title                 The new title.
     * @param authenticationString The authenticationString to show in the toolbar.
     */
    void updateToolbarTitle(final String title, final String authenticationString);

    /**
     * @return The current fragment set by the module ({@link com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi})
     */
    Fragment getCurrentMainFragment();

    /**
     * Sets the toolbar elevation in pixels, not dp, so callers convert density-independent values
     * before passing them.
     */
    void setToolbarElevation(final float elevationPx);

    /**
     * Hides the bottom navigation.
     */
    void hideBottomNavigation();

    /**
     * Shows the bottom navigation.
     */
    void showBottomNavigation();

    /**
     * Opens the host's navigation drawer; modules cannot reach the drawer directly because they do
     * not know their host activity.
     */
    void openDrawer();

    /**
     * Closes the host's navigation drawer.
     */
    void closeDrawer();

    /**
     * Reports whether the host's navigation drawer is currently open.
     */
    boolean isDrawerOpened();

    /**
     * Turn on/off the navigation drawer.
     *
     * @param enabled True if you want to turn it on, false otherwise.
     */
    void enableDrawer(final boolean enabled);

    /**
     * Make it possible to toggle the the hamburger and arrow for the toolbar icon.
     *
     * @param show True if you want to show the hamburger, otherwise false for the arrow.
     */
    void showHamburger(final boolean show);
}
