package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

/**
 * Connects a module's main fragment to the host, which forwards tab, bottom navigation, drawer,
 * back press, account and intent events through it.
 */
public interface ModuleFragmentApi {

    /**
     * Returns the fragment the host actually places in its layout.
     */
    Fragment getFragment();

    /**
     * Will be called when the user returns to the tab in which this module is displayed or when the user switches from another tab back to this tab.
     */
    void onTabSelected();

    /**
     * Will be called when the user switches to another tab from the tab in which this module is displayed.
     */
    void onTabUnselected();

    /**
     * Called after the host hides the bottom navigation, so the module can adjust its layout.
     */
    void onBottomNavigationHidden();

    /**
     * Called after the host shows the bottom navigation again.
     */
    void onBottomNavigationShown();

    /**
     * Use this <b>ONLY</b> if you only have one Toolbar! otherwise please provide your own implementation of {@link ModuleActionBarDrawerToggle}
     * <pre>{@code
     *         @Override
     *         public ActionBarDrawerToggle getMainListDrawerToggle(final Activity activity, final DrawerLayout drawerLayout) {
     *             return getActionBarDrawerToggle(
     *                     activity, drawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
     *         }
     * }</pre>
     *
     * Further details can be found in the developer guide of Android.
     * https://developer.android.com/reference/androidx/appcompat/app/ActionBarDrawerToggle
     */
    ModuleActionBarDrawerToggle getActionBarDrawerToggle(final Activity activity,
                                                         final DrawerLayout drawerLayout,
                                                         final Toolbar toolbar,
                                                         final int openDrawerContentDescRes,
                                                         final int closeDrawerContentDescRes);

    /**
     * Interested modules may react to back press. If not, propagate this to the host.
     *
     * @return True, if modules handle back press, false otherwise.
     */
    boolean onBackPressed();

    /**
     * Returns the listener the host notifies about account changes that affect the module's UI.
     */
    AccountUiEvents getAccountEventListener();

    /**
     *
     * @param activity activity to use
     * @param intent intent to handle
     * @return true if handled
     */
    boolean handleIntent(final Activity activity, final Intent intent);
}
