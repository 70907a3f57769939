package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Interface through which the module fragments are instantiated.
 */
public interface Fragments {

    /**
     * The main fragment of a module.
     *
     * @param bundle the arguments for the fragment.
     * @return An instance of {@link ModuleFragmentApi} providing the functionality to handle fragment events.
     */
    ModuleFragmentApi getMainFragment(final Bundle bundle);

    /**
     * The custom navigation drawer provided by the module.
     *
     * @return The custom navigation drawer.
     */
    Fragment getNavigationDrawerFragment(final Bundle bundle);

    /**
     * Returns the fragment tag of the module's custom navigation drawer.
     *
     * @return the fragment tag of the navigation drawer.
     */
    String getNavigationDrawerFragmentTag();
}
