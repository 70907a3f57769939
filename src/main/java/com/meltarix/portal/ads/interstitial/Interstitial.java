/*
 * Both steps take a fragment and the account id; display also receives the placement the ad is
 * shown for.
 */
package com.meltarix.portal.ads.interstitial;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.ads.AdPlacement;

/**
 * A full-screen ad shown between two screens of the account's mail.
 */
public interface Interstitial {

    /** Lets the ad get ready before it is shown. */
    void prepareInterstitial(Fragment fragment, long accountId);

    void displayInterstitial(Fragment fragment, AdPlacement placement, long accountId);
}
