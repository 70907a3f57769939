/*
 * Reads the Google Play advertising id, returning USER_OPTED_OUT when limit-ad-tracking is on, the
 * id otherwise, and "0" after logging any exception.
 */
package com.meltarix.portal.ads;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import timber.log.Timber;

public class AdvertisingIdGetter {

    public static final String USER_OPTED_OUT = "USER_OPTED_OUT";

    public String execute(Context context) {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo.isLimitAdTrackingEnabled()) {
                return USER_OPTED_OUT;
            }
            return adInfo.getId();
        } catch (Exception e) {
            Timber.w(e, "Was not able to retrieve the Advertising Id");
        }
        return "0";
    }
}
