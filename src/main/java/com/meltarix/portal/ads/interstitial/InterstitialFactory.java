/*
 * Picks the interstitial implementation and gates whether one may be shown for an account.
 * isInterstitialAllowed combines ad-free status, config flags, pending interceptions and the
 * stored show count. When the cap is reached but the capping period has passed, it resets the
 * count as a side effect before allowing the interstitial. Denials caused by the cap are reported
 * to the tracker.
 */
package com.meltarix.portal.ads.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.meltarix.portal.ads.AdController;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.interception.InterceptionController;
import com.meltarix.portal.manager.ConfigHandler;
import com.meltarix.portal.tracking.MailTrackerSections;

import de.web.mobile.android.mail.R;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class InterstitialFactory {
    @Inject
    Context context;
    @Inject
    Tracker trackerHelper;

    public InterstitialFactory() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public Interstitial getInterstitial() {
        Interstitial interstitial = null;
        // Returns null unless the configured source is DOUBLECLICK and the ad unit id string is
        // non-empty, so callers must check for null.
        if (ConfigHandler.getInterstitialSource() == ConfigHandler.InterstitialSource.DOUBLECLICK && !TextUtils.isEmpty(context.getString(R.string.dfp_interstitial_id))) {
            interstitial = new DoubleClickInterstitialManager();
        }
        return interstitial;
    }

    public boolean isInterstitialAllowed(long accountId) {
        boolean isAllowed = false;
        // Ad-free users and account ids of 0 or below are rejected without any tracking call.
        if (!AdController.isAdfree() && accountId > 0) {
            if (ConfigHandler.isInterstitialEnabled() && !InterceptionController.areThereValidInterceptions()) {
                if (InterstitialController.isInterstitialMaxCountReached()) {
                    if (isCappingPeriodOver()) {
                        InterstitialController.resetInterstitialShownCount();
                        isAllowed = true;
                    }
                } else {
                    isAllowed = true;
                }
                // Only reached when interstitials are enabled and no interception is pending, so
                // only denials caused by the cap are tracked.
                if (!isAllowed) {
                    trackerHelper.callTracker(MailTrackerSections.INTERSTITIAL_CAPPING_REACHED);
                }
            }
        }
        return isAllowed;
    }

    private boolean isCappingPeriodOver() {
        boolean isCappingPeriodOver = false;
        int cappingPeriodInHours = ConfigHandler.getInterstitialFrequencyPeriod();
        long currentTime = System.currentTimeMillis();
        long cappingPeriodInMillis = InterstitialController.getInterstitialShownTimestamp();
        // toHours truncates, so a show 23h59m ago gives 23 and is not over a 24-hour period. A
        // stored timestamp of 0 gives a huge difference, so the period counts as over.
        long diferenceInHours = TimeUnit.MILLISECONDS.toHours(currentTime - cappingPeriodInMillis);

        if (diferenceInHours >= cappingPeriodInHours) {
        isCappingPeriodOver = true;
        }

        return isCappingPeriodOver;
    }
}
