/*
 * Implementations are driven through display, hide and destroy; hiding is tied to a configuration,
 * while destroying takes none.
 */
package com.meltarix.portal.ads.network;

import android.view.ViewGroup;

import com.meltarix.portal.ads.AdConfiguration;
import com.meltarix.portal.ads.AdTargeting;

/**
 * A pluggable ad network: it renders an ad into a container and reports its outcome through the
 * configuration's {@link NetworkCallback}.
 */
public interface Network {

    /**
     * The outcome arrives later through the callback, not as a return value.
     */
    void displayAd(ViewGroup container, AdConfiguration configuration, AdTargeting adTargeting);

    void hideAd(AdConfiguration configuration);

    void destroyAd();

    /**
     * @return the ad's height in pixels, 0 when no ad is shown, -1 when the ad takes no inline space
     */
    int getAdHeight();
}
