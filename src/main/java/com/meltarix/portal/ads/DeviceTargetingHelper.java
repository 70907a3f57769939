/*
 * Reads device and network properties and turns them into short strings for ad targeting: SIM
 * operator name, roaming flag, radio network type, screen orientation, device class and active
 * network subtype, plus the display metrics. The telephony getters look up the TelephonyManager on
 * each call, so their answers follow the current device state. The display metrics object is
 * fetched once in the constructor and handed back as is.
 */
package com.meltarix.portal.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.meltarix.portal.helper.ConnectivityManagerWrapper;

import dagger.Reusable;

import de.web.mobile.android.mail.R;
import javax.inject.Inject;

/**
 * Helper class for device targeting criteria.
 */
@Reusable
public class DeviceTargetingHelper {

    /**
     * Orientation codes returned by getOrientation; any other orientation yields "unknown"
     * instead.
     */
    private static final String ORIENTATION_LANDSCAPE_VALUE = "l";
    private static final String ORIENTATION_PORTRAIT_VALUE = "p";

    /**
     * Taken once from the constructor argument's resources, not from the stored application
     * context; getDisplayMetrics returns this same instance every time.
     */
    private final DisplayMetrics metrics;
    private Context context;
    private ConnectivityManagerWrapper connectivityManagerWrapper;

    @Inject
    public DeviceTargetingHelper(Context context, ConnectivityManagerWrapper connectivityManagerWrapper) {
        // Keeps the application context for later system-service and resource lookups, rather than
        // the passed context itself.
        this.context = context.getApplicationContext();
        metrics = context.getResources().getDisplayMetrics();
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    public String getSimOperatorName() {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Stays empty unless the SIM reports SIM_STATE_READY, so an absent or locked SIM gives an
        // empty name.
        String simOperatorName = "";
        if (telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            simOperatorName = telManager.getSimOperatorName();
        }
        return simOperatorName;
    }

    public boolean isRoaming() {
        boolean retVal = false;
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Roaming is only queried with a ready SIM; otherwise the method answers false.
        if (telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            retVal = telManager.isNetworkRoaming();
        }
        return retVal;
    }

    public String getNetworkType() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = manager.getNetworkType();
        String name;

        // Only five radio types get a label, and UMTS is reported as "3G"; any other value, such
        // as NETWORK_TYPE_HSPA or NETWORK_TYPE_UNKNOWN, maps to an empty string.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
                name = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                name = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                name = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                name = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                name = "3G";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }

    public String getOrientation() {
        // Read from the application context's current configuration on every call.
        int orientation = context.getResources().getConfiguration().orientation;
        String result;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                result = ORIENTATION_PORTRAIT_VALUE;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                result = ORIENTATION_LANDSCAPE_VALUE;
                break;
            default:
                result = "unknown";
                break;
        }
        return result;
    }

    public String getActiveNetworkName() {
        return connectivityManagerWrapper.getActiveNetworkSubtypeName();
    }

    public String getDeviceClass() {
        String deviceClass = context.getString(R.string.deviceclass);
        // Only an exact "phone" value of the deviceclass resource gives "s"; any other value,
        // including a differently cased one or null, gives "m".
        return "phone".equals(deviceClass) ? "s" : "m";
    }

    public DisplayMetrics getDisplayMetrics() {
        return metrics;
    }
}
