package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Toggle that splits drawer slide handling, so the default animation and module listeners can be
 * driven separately.
 */
public class ModuleActionBarDrawerToggle extends ActionBarDrawerToggle {

    /**
     * Builds the toggle without a toolbar, so it works on the activity's action bar.
     */
    public ModuleActionBarDrawerToggle(final Activity activity,
                                       final DrawerLayout drawerLayout,
                                       final int openDrawerContentDescRes,
                                       final int closeDrawerContentDescRes) {

        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    /**
     * Builds the toggle bound to a given toolbar, for screens with their own toolbar.
     */
    public ModuleActionBarDrawerToggle(final Activity activity,
                                       final DrawerLayout drawerLayout,
                                       final Toolbar toolbar,
                                       final int openDrawerContentDescRes,
                                       final int closeDrawerContentDescRes) {

        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    /**
     * Passes the slide event on to the default {@link ActionBarDrawerToggle} handling.
     */
    public final void performDrawerSlide(final View drawerView, final float slideOffset) {
        // Calls the parent slide handling directly, because the override below no longer passes
        // events to super.
        super.onDrawerSlide(drawerView, slideOffset);
    }

    /**
     * This method is final so that the default handling only runs through {@link #performDrawerSlide(View, float)}.
     * Modules which want to listen to drawer events can implement {@link #onModuleDrawerSlide(View, float)} in order to get them.
     */
    @Override
    final public void onDrawerSlide(final View drawerView, final float slideOffset) {
        // Only the module hook runs here; the default icon animation runs only through
        // performDrawerSlide.
        onModuleDrawerSlide(drawerView, slideOffset);
    }

    /**
     * To be overridden by modules which want to get drawer events.
     *
     * @param drawerView The drawerView which is sliding.
     * @param slideOffset The offset between 0.0f and 1.0f.
     */
    public void onModuleDrawerSlide(final View drawerView, final float slideOffset) {
        // To be overridden by modules.
    }
}
