/*
 * Contract a parent fragment implements so OptionsMenuGuardian can ask whether its children may
 * add menu items.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

public interface OptionsMenuAddingDecider {

    boolean isAllowedToAddOptionsMenu();
}
