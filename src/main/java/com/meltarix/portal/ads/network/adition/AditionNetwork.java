/*
 * Wraps an AditionView so it can serve as a generic ad network: it loads and shows an ad with
 * profile and consent targeting, handles the ad's click URLs and hides the view on request.
 * displayAd pushes targeting into the view, registers a listener and this object as the browser,
 * then starts the request. Clicks come back through openBrowserForAd. hideAd leads, with or
 * without an out-animation, to onAnimationEnd, which closes and hides the view.
 */
package com.meltarix.portal.ads.network.adition;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.adition.android.sdk.AditionView;
import com.adition.android.sdk.browser.AditionBrowser;
import com.adition.android.sdk.exception.ProfileValidationException;
import com.adition.android.sdk.util.Log;
import com.meltarix.portal.ads.AdConfiguration;
import com.meltarix.portal.ads.AdTargeting;
import com.meltarix.portal.ads.AditionTargetingProvider;
import com.meltarix.portal.ads.TcfLogic;
import com.meltarix.portal.ads.network.Network;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.ott.OTTJump;
import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.injection.ComponentProvider;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class AditionNetwork implements Network, AditionBrowser, Animation.AnimationListener {

    private static final String CLICKURL_STRING = "clickurl";
    /**
     * A click URL containing this marker closes the ad instead of opening anything.
     */
    private static final String CLICKURL_HTTPS_CLOSE = "clickurl=https:close";

    private final AditionView aditionView;

    private AditionTargetingProvider aditionTargetingProvider;

    /**
     * Only switches SDK logging to debug when set before displayAd; clearing it later does not
     * lower the level again.
     */
    private boolean debugMode;

    /**
     * Brand number detected at construction, used to pick the storage app checked for the storage
     * targeting key.
     */
    protected final int brand;

    private final String placementId;

    public AditionNetwork(Activity activity, String siteId, String placementId, AditionTargetingProvider aditionTargetingProvider) {
        this(activity, siteId, placementId, aditionTargetingProvider,
                new AditionView(activity, placementId, siteId, true));
    }

    /**
     * Package-private constructor that takes a ready AditionView, so the caller supplies the view
     * instead of having one built from the ids.
     */
    AditionNetwork(Activity activity, String siteId, String placementId,
                   AditionTargetingProvider aditionTargetingProvider, AditionView aditionView) {
        Timber.d("contentUnitId: " + placementId + " networkID: " + siteId);
        ComponentProvider.getApplicationComponent().inject(this);
        this.placementId = placementId;
        this.brand = initBrand(activity);
        this.aditionTargetingProvider = aditionTargetingProvider;
        this.aditionView = aditionView;
    }

    AditionView getAditionView() {
        return aditionView;
    }

    int initBrand(Activity activity) {
        int brand = BrandHelper.detectBrand(activity.getApplication());
        // fall back to brand 4 when no brand could be detected
        return brand == -1 ? 4 : brand;
    }

    private boolean isAppInstalled(String packageName) {
        try {
            // getPackageInfo serves as the probe: NameNotFoundException means not installed and is
            // logged, not thrown.
            aditionView.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException exception) {
            Timber.d(exception, "Package not found");
            return false;
        }
    }

    private void setupTargeting(AdTargeting adTargeting) {
        // Runs from displayAd before execute, so every key is in the view when the request starts.
        Map<String, String> targeting = aditionTargetingProvider.provideAditionTargetingMap(adTargeting, false);
        for (Map.Entry<String, String> targetingEntry : targeting.entrySet()) {
            addProfileTargeting(targetingEntry.getKey(), targetingEntry.getValue());
        }
        final String accountId = adTargeting.getHashedAccountId();
        // With a TC string, the opt-out value is ignored and identity is sent with 0, then GDPR is
        // flagged and the consent string set. Without one, the targeting's opt-out decides.
        if (adTargeting.hasTcString()) {
            setIdentityParameters(accountId, 0);
            aditionView.gdprApplies();
            setConsent(adTargeting.getTcString());
        } else {
            setIdentityParameters(accountId, adTargeting.getOptOut());
        }
        setupCloudTargeting();
        setupGoogleAcTargeting(adTargeting);
        aditionView.setHumanLanguage(adTargeting.getCountry());
    }

    private void setupGoogleAcTargeting(AdTargeting adTargeting) {
        final String acStringForAdition = TcfLogic.convertAcStringForAdition(adTargeting.getAcString());
        addProfileTargeting("google_ac", acStringForAdition);
    }

    private void setupCloudTargeting() {
        // Sends storage as the text true or false, depending on whether the brand's storage app is
        // installed.
        addProfileTargeting("storage", String.valueOf(
                isAppInstalled(BrandHelper.getStorageApp(brand))
        ));
    }

    private void setConsent(String consentData) {
        aditionView.setBase64ConsentData(consentData);
    }

    private void setIdentityParameters(String uid, int optOut) {
        try {
            // An opt-out of 1 sends an empty uid; any other value sends the hashed account id. SDK
            // errors are logged so the rest of the targeting still runs.
            if (optOut == 1) {
                aditionView.setExternalUid("", false, true);
            } else {
                aditionView.setExternalUid(uid, true, false);
            }
        } catch (Exception e) {
            Timber.e(e, "Error setting external uid (identity parameters)");
        }
    }

    private void addProfileTargeting(String key, String value) {
        try {
            // Invalid keys or values are logged and dropped, so one bad entry does not stop the
            // remaining ones.
            aditionView.addProfileTargetingKey(key, value);
        } catch (IllegalArgumentException | ProfileValidationException e) {
            Timber.e(e, "Error while adding profile targeting");
        }
    }

    void startOttJump(OTTJump ottJump) {
        // Posts the jump on the default EventBus; whichever subscriber is registered performs it.
        EventBus.getDefault().post(ottJump);
    }

    public void setDebugMode(final boolean debugMode) {
        this.debugMode = debugMode;
    }

    @Override
    public void displayAd(ViewGroup anchor, AdConfiguration adConfiguration, AdTargeting adTargeting) {
        if(debugMode) {
            Log.setLogLevel(Log.LEVEL_DEBUG);
        }
        setupTargeting(adTargeting);
        // Listener and browser are set before execute so the request's callbacks and clicks route
        // back to this object.
        aditionView.setAdViewListener(new AditionNetworkListener(this, anchor, adConfiguration));
        aditionView.setBrowser(this);
        aditionView.execute();
    }

    @Override
    public void hideAd(final AdConfiguration adConfiguration) {
        // Without an out-animation the view is hidden at once by calling onAnimationEnd directly;
        // that method ignores its argument, so passing null is fine.
        if (aditionView != null && adConfiguration.hasAnimationOut()) {
            Timber.i("hideAd");
            final Animation animationOut = adConfiguration.getAnimationOut();
            animationOut.setAnimationListener(this);
            aditionView.startAnimation(animationOut);
        } else {
            onAnimationEnd(null);
        }
    }

    @Override
    public void destroyAd() {
        if (aditionView != null) {
            try {
                // Only detaches the listener, so later SDK callbacks no longer reach
                // AditionNetworkListener; errors are logged.
                aditionView.setAdViewListener(null);
            } catch (Exception e) {
                Timber.e(e, "Exception on destroyAd");
            }
        }
    }

    /**
     * @param aditionUrl the parsed adition callback url
     */
    @Override
    public void openBrowserForAd(String aditionUrl) {
        Timber.i("openBrowserForAd %s", aditionUrl);
        if (aditionUrl == null) {
            return;
        }

        // For example, a URL whose query holds clickurl=https:close closes the ad and opens
        // nothing.
        if (aditionUrl.contains(CLICKURL_HTTPS_CLOSE)) {
            aditionView.closeAd();
            return;
        }

        String url = null;
        boolean isOttOpen = false;
        Uri clickURI = Uri.parse(aditionUrl);
        Uri currentUri = Uri.parse(aditionUrl);
        // An ottjump scheme makes the whole URI the jump target; any other URI, whatever its
        // query, ends in the browser branch with the full original URI.
        if ("ottjump".equals(currentUri.getScheme())) {
            //If url has ottjump scheme open in OTT
            url = currentUri.toString();
            isOttOpen = true;
        } else if (currentUri.isHierarchical()) {
            //Otherwise see if the url is having clickurl in the query and open it in browser as the url is not having ottjump scheme
            //In case the url is not having a clickurl or unparsable we are going to open it in browser with the original uri
            url = currentUri.getQueryParameter(CLICKURL_STRING);
        }

        // Errors while building the jump are logged, and no browser fallback follows.
        if (url != null && isOttOpen) {
            Timber.i("Do OTT jump to: %s", url);
            try {
                startOttJump(new OTTJump(url));
            } catch (Exception e) {
                Timber.e(e, "Error creating OTT jump from %s", url);
            }
        } else {
            Timber.i("Open url in browser %s", clickURI);
            final Intent i = new Intent(Intent.ACTION_VIEW, clickURI);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            aditionView.getContext().startActivity(i);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hides, closes and marks the view non-viewable in that order; any SDK exception is logged
        // so hiding never throws.
        if (aditionView != null) {
            try {
                aditionView.setVisibility(View.GONE);
                aditionView.closeAd();
                aditionView.setViewable(false);
            } catch (Exception e) {
                Timber.e(e, "Exception on onAnimationEnd (hideAd) ");
            }
        }
    }

    @Override
    public int getAdHeight() {
        // The SDK height is in dp and is converted to pixels for the caller's layout.
        return DeviceUtils.dpToPx(aditionView.getContext(), aditionView.getAdHeight());
    }

    public String getPlacementId(){
        return placementId;
    }
}
