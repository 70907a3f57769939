/*
 * Shows a DoubleClick interstitial inside a fragment's view, but only for accounts whose isMailcom
 * check passes. The constructor fills the injected context and consent-status fields.
 * displayInterstitial then uses them to build a fresh network object on each call, look up the
 * account and fetch an ad configuration asynchronously. It hands that configuration, with
 * targeting, to the network.
 */
package com.meltarix.portal.ads.interstitial;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.AdPlacement;
import com.meltarix.portal.ads.network.doubleclick.DoubleclickInterstitialNetwork;
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;
import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

public class DoubleClickInterstitialManager implements Interstitial {
    /**
     * Tracker source placed into the ad targeting of every interstitial shown by this class.
     */
    private static final String AD_TRACKER_SOURCE = "maillist";
    @Inject
    Context context;

    @Inject
    GooglePersonalizedAdsStatusProvider googlePersonalizedAdsStatusProvider;

    public DoubleClickInterstitialManager() {
        // Injection has to run here, before any display call, because displayInterstitial reads
        // both context and googlePersonalizedAdsStatusProvider.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void prepareInterstitial(Fragment fragment, long accountId) {
    }

    @Override
    public void displayInterstitial(final Fragment fragment, final AdPlacement placement, final long accountId) {
        DoubleclickInterstitialNetwork network = new DoubleclickInterstitialNetwork(context.getString(R.string.dfp_interstitial_id),
                googlePersonalizedAdsStatusProvider);
        Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
        // An unknown id yields null and is skipped like any other account that fails the check, so
        // nothing is shown and no error is raised.
        if (account != null && account.isMailcom()) {
            final AdvertisementHelper advertisementHelper = new AdvertisementHelper(account.getUuid());
            // The ad is drawn into the fragment's root view cast to ViewGroup; errors from the
            // configuration stream are only logged at debug level.
            advertisementHelper.createAdConfigurationObservable(fragment.requireActivity(), placement)
                    .subscribe(adConfiguration -> network.displayAd((ViewGroup) fragment.getView(),
                            adConfiguration, advertisementHelper.getAdTargeting(AD_TRACKER_SOURCE, "", "")),
                            e -> Timber.d(e, "something happened while trying to display an interstial"));
        }
    }
}
