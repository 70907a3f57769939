/*
 * Maps an AdPlacementLocation to an AdPlacement. Mail-list banner locations are checked first and
 * get the banner id; the mail-list interstitial gets its own id; both use the message-list
 * probability from AdvertisementConfigBlock, the Adition network and SMART_BANNER size. Any other
 * location gets an empty id, probability 0 and MEDIUM_RECTANGLE size.
 */
package com.meltarix.portal.ads;

import com.google.android.gms.ads.AdSize;
import com.meltarix.portal.manager.AdvertisementConfigBlock;

import dagger.Reusable;
import javax.inject.Inject;

@Reusable
public class AdPlacementProvider {

    private static final String ADITION_MAILLIST_ID = "3615779";
    /**
     * Public so AdFragment.isInterstitial can compare a network's placement id with it.
     */
    public static final String ADITION_MAILLIST_INTERSTITIAL_ID = "3615781";
    private final AdvertisementConfigBlock advertisementConfigBlock;

    @Inject
    public AdPlacementProvider(AdvertisementConfigBlock advertisementConfigBlock) {
        this.advertisementConfigBlock = advertisementConfigBlock;
    }

    public AdPlacement getAdPlacement(AdPlacementLocation adPlacementLocation) {
        if (adPlacementLocation.isMailListBanner()) {
            return new AdPlacement(ADITION_MAILLIST_ID, advertisementConfigBlock.getMessageListProbability(), AdNetworkType.ADITION, AdSize.SMART_BANNER);
        } else if (adPlacementLocation == AdPlacementLocation.MAILLIST_INTERSTITIAL) {
            return new AdPlacement(ADITION_MAILLIST_INTERSTITIAL_ID, advertisementConfigBlock.getMessageListProbability(), AdNetworkType.ADITION, AdSize.SMART_BANNER);
        } else {
            return new AdPlacement("", 0f, AdNetworkType.ADITION, AdSize.MEDIUM_RECTANGLE);
        }
    }
}
