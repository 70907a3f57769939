/*
 * Turns an AdPlacement into a Network. Only the ADITION type yields one: an AditionNetwork built
 * from the activity, the network id string resource, the placement id and the injected targeting
 * provider, with debug mode switched off. Any other type returns null, so callers have to cope
 * with a missing network.
 */
package com.meltarix.portal.ads;

import android.app.Activity;

import com.meltarix.portal.ads.network.Network;
import com.meltarix.portal.ads.network.adition.AditionNetwork;

import dagger.Reusable;

import de.web.mobile.android.mail.R;
import javax.inject.Inject;

@Reusable
public class AdNetworkFactory {

    private AditionTargetingProvider aditionTargetingProvider;

    @Inject
    public AdNetworkFactory(AditionTargetingProvider aditionTargetingProvider) {
        this.aditionTargetingProvider = aditionTargetingProvider;
    }

    public Network getAdNetwork(Activity activity, AdPlacement placement) {
        if (placement.getAdNetworkType() == AdNetworkType.ADITION) {
            AditionNetwork network = new AditionNetwork(activity, activity.getString(R.string.adition_network_id),
                    placement.getPlacementId(), aditionTargetingProvider);
            network.setDebugMode(false);
            return network;
        } else {
            return null;
        }
    }

}
