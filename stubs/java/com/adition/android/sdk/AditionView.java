/*
 * Stands in for the adition ad SDK (com.adition.android.sdk), which no registry serves: a plain
 * stand-in that lets the app run. No ad server is reached, so every ad request ends with NO_AD.
 */
package com.adition.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.adition.android.sdk.browser.AditionBrowser;
import com.adition.android.sdk.exception.ProfileValidationException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ad view: collects the request's targeting and answers each request with "no ad".
 */
public class AditionView extends FrameLayout {

    private final String placementId;
    private final String siteId;
    private final Map<String, String> profileTargeting = new LinkedHashMap<>();
    private AdViewListener adViewListener;
    private AditionBrowser browser;
    private String humanLanguage;
    private String consentData;
    private String externalUid;
    private boolean gdprApplies;
    private boolean viewable;

    public AditionView(Context context, String placementId, String siteId, boolean useSecureConnection) {
        super(context);
        this.placementId = placementId;
        this.siteId = siteId;
    }

    public void gdprApplies() {
        gdprApplies = true;
    }

    public void setHumanLanguage(String humanLanguage) {
        this.humanLanguage = humanLanguage;
    }

    public void setBase64ConsentData(String consentData) {
        this.consentData = consentData;
    }

    public void setExternalUid(String uid, boolean sendUid, boolean optOut) {
        this.externalUid = sendUid && !optOut ? uid : "";
    }

    /**
     * Keys must be non-empty; values may not be null.
     */
    public void addProfileTargetingKey(String key, String value) throws ProfileValidationException {
        if (key == null || key.isEmpty()) {
            throw new ProfileValidationException("Profile key must not be empty");
        }
        if (value == null) {
            throw new IllegalArgumentException("Profile value of " + key + " must not be null");
        }
        profileTargeting.put(key, value);
    }

    public void setAdViewListener(AdViewListener adViewListener) {
        this.adViewListener = adViewListener;
    }

    public void setBrowser(AditionBrowser browser) {
        this.browser = browser;
    }

    /**
     * Requests an ad; the answer (no ad) arrives on the main thread.
     */
    public void execute() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdViewListener listener = adViewListener;
            if (listener != null) {
                listener.onAdSDKError(AditionErrorCode.NO_AD, "placement " + placementId + " of site " + siteId);
            }
        });
    }

    public void closeAd() {
        viewable = false;
    }

    public void setViewable(boolean viewable) {
        this.viewable = viewable;
    }

    /** @return the ad's height in dp; 0 without an ad */
    public int getAdHeight() {
        return 0;
    }

    /** @return the ad's width in dp; 0 without an ad */
    public int getAdWidth() {
        return 0;
    }
}
