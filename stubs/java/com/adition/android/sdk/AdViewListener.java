/*
 * Stands in for the adition ad SDK (com.adition.android.sdk), which no registry serves: a plain
 * stand-in that lets the app run. No ad server is reached, so every ad request ends with NO_AD.
 */
package com.adition.android.sdk;

/**
 * Events of an {@link AditionView}.
 */
public interface AdViewListener {
    void onAdSDKError(AditionErrorCode errorCode, String data);

    void onAdLoaded();

    void onAdClicked();

    void beforeAdSDKEvent(String event);

    void onAdSDKEvent(String status, String data);

    void onAdFiredEvent(String eventName, String payload);
}
