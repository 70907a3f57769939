/*
 * Declares one callback. SmartDriveFragment calls it on its shown section each time the host
 * selects the cloud tab.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

/**
 * A screen shown in a tab of the host that wants to know when the user selects its tab again.
 */
public interface HostTabSelectionListener {

    void onThisTabSelected();
}
