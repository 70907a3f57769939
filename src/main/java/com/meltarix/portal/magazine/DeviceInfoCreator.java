/*
 * Builds a JSON string describing the device, app and user for the magazine. It reports the API
 * level, app version, active network, screen size, hardware identifiers, orientation, paid or free
 * status, and the hashed ids of all accounts. The constructor captures the display metrics, a
 * targeting helper, the application component and the installed version name once. Each
 * getDeviceInfosForMagazine call then reads the live network, orientation, payment state and
 * account list.
 */
package com.meltarix.portal.magazine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.DeviceTargetingHelper;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.injection.ApplicationComponent;
import com.meltarix.portal.injection.ComponentProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DeviceInfoCreator {

    private static final String PLATFORM_INFO = "d";
    private static final String PLATFORM_VALUE = "android";

    private static final String APILEVEL_INFO = "apilevel";

    private static final String APPVERS_INFO = "appvers";

    private static final String NET_INFO = "net";

    private static final String SCREENSIZEWIDTH_INFO = "screensizewidth";
    private static final String SCREENSIZEHEIGHT_INFO = "screensizeheight";

    private static final String DEVICE_INFO = "hw";

    private static final String ORIENTATION_INFO = "orientation";

    private static final String USERLEVEL_INFO = "userlevel";

    private static final String USER_LEVEL_INFO_PAY = "pay";

    private static final String USER_LEVEL_INFO_FREE = "free";

    private static final String HASHED_ACCOUNT_IDS = "hids";

    @NonNull
    private DeviceTargetingHelper deviceTargetingHelper;

    @NonNull
    private DisplayMetrics dm;

    @NonNull
    private ApplicationComponent applicationComponent;

    /**
     * This is the fallback value, kept only when the package lookup in the constructor fails.
     */
    private String appVersion = "6.20.2";

    public DeviceInfoCreator(final Context context, ConnectivityManagerWrapper connectivityManagerWrapper) {
        dm = context.getResources().getDisplayMetrics();
        deviceTargetingHelper = new DeviceTargetingHelper(context, connectivityManagerWrapper);
        applicationComponent = ComponentProvider.getApplicationComponent();
        try {
            // A NameNotFoundException is logged and leaves the hardcoded default in place, so
            // construction never fails on this lookup.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Error reading app version");
        }
    }

    public String getDeviceInfosForMagazine() {
        final JSONObject device = new JSONObject();

        // The payment state is read before the try block. Any exception from it propagates, unlike
        // the JSON errors that are caught below.
        boolean isAdFree = applicationComponent.getPayMailManager().isAdFreeCustomer();

        // The puts run in order. If one throws JSONException, the remaining keys are skipped and a
        // partial object is still returned.
        try {
            device.put(APILEVEL_INFO, Build.VERSION.SDK_INT);
            device.put(APPVERS_INFO, appVersion);
            device.put(NET_INFO, deviceTargetingHelper.getActiveNetworkName());
            // Width and height are stored as strings, while apilevel is stored as a JSON number.
            device.put(SCREENSIZEWIDTH_INFO, String.valueOf(dm.widthPixels));
            device.put(SCREENSIZEHEIGHT_INFO, String.valueOf(dm.heightPixels));
            device.put(PLATFORM_INFO, PLATFORM_VALUE);
            // Device, model and product are joined with single spaces into one string under the
            // "hw" key.
            device.put(DEVICE_INFO, Build.DEVICE + " " + Build.MODEL + " " + Build.PRODUCT);
            device.put(ORIENTATION_INFO, deviceTargetingHelper.getOrientation());
            // An ad-free customer maps to "pay" and anyone else maps to "free".
            device.put(USERLEVEL_INFO, isAdFree ? USER_LEVEL_INFO_PAY : USER_LEVEL_INFO_FREE);
            device.put(HASHED_ACCOUNT_IDS, new JSONArray(getHashedAccountIds()));
        } catch (JSONException e) {
            Timber.e(e, "Error creating device info json");
        }
        return device.toString();
    }

    /**
     * Returns one hashed id per stored account, in the order getAccounts returns them. With no
     * accounts, the list is empty and the JSON gets an empty array.
     */
    private List<String> getHashedAccountIds() {
        List<String> hashedAccountIds = new ArrayList<>();

        Account[] accounts = applicationComponent.getPreferences().getAccounts();
        for (Account account : accounts) {
            hashedAccountIds.add(account.getHashedAccountId());
        }
        return hashedAccountIds;
    }
}
