/*
 * Stands in for the adition ad SDK (com.adition.android.sdk), which no registry serves: a plain
 * stand-in that lets the app run. No ad server is reached, so every ad request ends with NO_AD.
 */
package com.adition.android.sdk.browser;

/**
 * Opens the page of a clicked ad.
 */
public interface AditionBrowser {
    void openBrowserForAd(String url);
}
