/*
 * Builds the map of Adition targeting parameters from the per-request AdTargeting, device readings
 * from DeviceTargetingHelper and a version code from ApplicationHelper. Free-text values run
 * through urlEncode, which lower-cases them and, when encodeUtf8 is true, URL-encodes them as
 * UTF-8 first. Account-linked identifiers and age are added only under conditions; every other key
 * is written on each call.
 */
package com.meltarix.portal.ads;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meltarix.portal.android.lib.string.StringUtils;

import dagger.Reusable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;
import javax.inject.Inject;

/**
 * Builds the targeting parameters for ads
 */
@Reusable
public class AditionTargetingProvider {

    /**
     * Names ending in _VALUE are fixed values; the others are the keys written into the map.
     */
    public static final String TARGETING_CATEGORY = "category";
    public static final String TARGETING_CATEGORY_TYPE = "categorytype";
    public static final String TARGETING_TAG_ID = "tagid";
    public static final String TARGETING_NETWORK_ROAMING = "network-roaming";
    public static final String TARGETING_NETWORK_TYPE = "network-type";
    public static final String TARGETING_NETWORK_OPERATOR = "network-carrier";
    public static final String TARGETING_NETWORK_RAT = "network-rat";
    /**
     * Compared with the helper's orientation string; the map itself gets "landscape" or
     * "portrait".
     */
    public static final String ORIENTATION_LANDSCAPE_VALUE = "l";
    public static final String TARGETING_DEVICE_HEIGHT = "vph";
    public static final String TARGETING_DEVICE_ORIENTATION = "device-orientation";
    public static final String TARGETING_DEVICE_WIDTH = "vpw";
    public static final String TARGETING_DEVICE_DENSITY = "density";
    public static final String TARGETING_DEVICE_BRAND = "device-manufacturer";
    public static final String TARGETING_DEVICE_MODEL = "device-model";
    public static final String TARGETING_DEVICE_CLASS = "deviceclass";
    public static final String TARGETING_LAYOUT_CLASS = "layoutclass";
    public static final String TARGETING_DEVICE_CLIENT = "deviceclient";
    public static final String TARGETING_DEVICE_CLIENT_VALUE = "app";
    public static final String TARGETING_PLATFORM_KEY = "sys";
    public static final String TARGETING_PLATFORM_OS_VALUE = "12";
    public static final String TARGETING_PLATFORM_OS_INT = "os";
    public static final String TARGETING_PLATFORM_VALUE = "and";
    public static final String TARGETING_APP_VERSION_CODE = "app-version";
    public static final String TARGETING_PERSONAL_AGE_KEY = "pa";
    public static final String TARGETING_PERSONAL_GENDER_KEY = "pg";
    public static final String TARGETING_SECTION_KEY = "section";
    public static final String TARGETING_PERSONAL_COUNTRY_POSTAL_CODE_KEY = "pp";
    public static final String TARGETING_CLOUDAPP_AVAILABLE_KEY = "storage";
    public static final String TARGETING_BRAND_KEY = "portal";
    public static final String TARGETING_DEVICE_API_LEVEL = "sysv";
    public static final String TARGETING_DEVICE_AD_ID = "device-idfa";
    public static final String TARGETING_PERSONAL_EXTERNAL_UID_KEY = "external_uid";
    public static final String TARGETING_PERSONAL_HID_KEY = "hid";
    public static final String TARGETING_PERSONAL_IS_UID_STABLE = "uids";
    public static final String TARGETING_OPTOUT = "optout";
    public static final String TARGETING_ACCOUNT_BRAND = "account_brand";
    public static final String TARGETING_GOOGLE_AC = "google_ac";

    private final DeviceTargetingHelper deviceTargetingHelper;
    private final ApplicationHelper applicationHelper;

    @Inject
    public AditionTargetingProvider(DeviceTargetingHelper deviceTargetingHelper, ApplicationHelper applicationHelper) {
        this.deviceTargetingHelper = deviceTargetingHelper;
        this.applicationHelper = applicationHelper;
    }

    /**
     * Returns a new HashMap on each call. encodeUtf8 only affects values passed through urlEncode;
     * values put directly, such as the advertising id, device class, hashed id and account brand,
     * keep their case and are never encoded.
     */
    public Map<String, String> provideAditionTargetingMap(AdTargeting adTargeting, boolean encodeUtf8) {

        Map<String, String> targetingMap = new HashMap<>();
        targetingMap.put(TARGETING_SECTION_KEY, urlEncode(adTargeting.getSection(), encodeUtf8));
        targetingMap.put(TARGETING_CATEGORY_TYPE, urlEncode(adTargeting.getCategoryType(), encodeUtf8));

        // pp stays "" unless a postal code is set; then the combined country-and-postal value is
        // used, upper-cased with the default locale.
        String countryCode = "";
        if (!StringUtils.isEmpty(adTargeting.getPostalCode())) {
            countryCode = adTargeting.getCountryAndPostalCode().toUpperCase(Locale.getDefault());
        }

        String personalGender = extractGender(adTargeting);

        targetingMap.put(TARGETING_DEVICE_AD_ID, adTargeting.getAdvertisingId());
        targetingMap.put(TARGETING_DEVICE_CLIENT, TARGETING_DEVICE_CLIENT_VALUE);

        DisplayMetrics dm = deviceTargetingHelper.getDisplayMetrics();
        targetingMap.put(TARGETING_DEVICE_WIDTH, String.valueOf(dm.widthPixels));
        targetingMap.put(TARGETING_DEVICE_HEIGHT, String.valueOf(dm.heightPixels));
        targetingMap.put(TARGETING_DEVICE_DENSITY, String.valueOf(dm.densityDpi));
        targetingMap.put(TARGETING_DEVICE_API_LEVEL, String.valueOf(Build.VERSION.SDK_INT));
        targetingMap.put(TARGETING_DEVICE_BRAND, urlEncode(Build.BRAND, encodeUtf8));
        targetingMap.put(TARGETING_DEVICE_MODEL, urlEncode(Build.MODEL, encodeUtf8));
        // Anything other than exactly "l", including null, counts as portrait.
        boolean isLandscape = ORIENTATION_LANDSCAPE_VALUE.equals(deviceTargetingHelper.getOrientation());
        targetingMap.put(TARGETING_DEVICE_ORIENTATION, isLandscape ? "landscape" : "portrait");
        targetingMap.put(TARGETING_DEVICE_CLASS, deviceTargetingHelper.getDeviceClass());
        targetingMap.put(TARGETING_LAYOUT_CLASS, deviceTargetingHelper.getDeviceClass());
        targetingMap.put(TARGETING_PLATFORM_OS_INT, TARGETING_PLATFORM_OS_VALUE);
        targetingMap.put(TARGETING_CATEGORY, "mail");
        targetingMap.put(TARGETING_TAG_ID, urlEncode(adTargeting.getTagId(), encodeUtf8));
        final String activeNetworkName = deviceTargetingHelper.getActiveNetworkName();
        // A missing network name becomes upper-case "NONE", while real names are lower-cased with
        // Locale.US, e.g. "WIFI" to "wifi".
        targetingMap.put(TARGETING_NETWORK_TYPE, activeNetworkName == null ? "NONE" : activeNetworkName.toLowerCase(
                Locale.US));
        targetingMap.put(TARGETING_NETWORK_OPERATOR, urlEncode(deviceTargetingHelper.getSimOperatorName(), encodeUtf8));
        // Roaming is sent as "1" or "0".
        targetingMap.put(TARGETING_NETWORK_ROAMING, String.valueOf(deviceTargetingHelper.isRoaming() ? 1 : 0));
        // Lower-cased directly rather than through urlEncode, so it is neither URL-encoded nor
        // turned into "" when empty.
        targetingMap.put(TARGETING_NETWORK_RAT, deviceTargetingHelper.getNetworkType().toLowerCase(Locale.ROOT));
        targetingMap.put(TARGETING_PERSONAL_GENDER_KEY, personalGender);
        targetingMap.put(TARGETING_PERSONAL_COUNTRY_POSTAL_CODE_KEY, countryCode);

        // Age is the only personal key left out entirely when absent; gender and postal code are
        // written as "" instead.
        if (adTargeting.hasAge()) {
            targetingMap.put(TARGETING_PERSONAL_AGE_KEY, String.valueOf(adTargeting.getAge()));
        }

        // optout carries the numeric value as text. Identifiers follow only when it is exactly 0
        // and the hashed account id is non-empty: the same hash then fills hid and external_uid
        // and uids is "1"; e.g. optOut 1 gives optout "1", uids "0" and no hid or external_uid.
        targetingMap.put(TARGETING_OPTOUT, String.valueOf(adTargeting.getOptOut()));
        String erh = adTargeting.getHashedAccountId();
        if (adTargeting.getOptOut() == 0 && !TextUtils.isEmpty(erh)) {
            targetingMap.put(TARGETING_PERSONAL_HID_KEY, erh);
            targetingMap.put(TARGETING_PERSONAL_EXTERNAL_UID_KEY, erh);
            targetingMap.put(TARGETING_PERSONAL_IS_UID_STABLE, "1");
        } else {
            targetingMap.put(TARGETING_PERSONAL_IS_UID_STABLE, "0");
        }

        targetingMap.put(TARGETING_PLATFORM_KEY, TARGETING_PLATFORM_VALUE);
        // The version name is fixed, so this is always "620020": 6×100000 + 20×1000 + 2×10.
        targetingMap.put(TARGETING_APP_VERSION_CODE, getVersionCode());
        targetingMap.put(TARGETING_BRAND_KEY, "webde");
        targetingMap.put(TARGETING_ACCOUNT_BRAND, adTargeting.getAccountBrand());

        return targetingMap;
    }

    /**
     * MALE maps to "m", FEMALE to "w", any other value to "".
     */
    private String extractGender(AdTargeting adTargeting) {
        final String personalGender;
        switch (adTargeting.getGender()) {
            case MALE:
                personalGender = "m";
                break;
            case FEMALE:
                personalGender = "w";
                break;
            default:
                personalGender = "";
        }
        return personalGender;
    }

    private String getVersionCode() {
        return String.valueOf(applicationHelper.generateVersionCodeInt("6.20.2"));
    }

    /**
     * Empty input, as judged by StringUtils.isEmpty, gives "". Lower-casing runs after encoding,
     * so escapes are lower-cased too: "Galaxy Ä" encodes to "Galaxy+%C3%84" and is returned as
     * "galaxy+%c3%84"; without encodeUtf8 it is just "galaxy ä".
     */
    private String urlEncode(String value, boolean encodeUtf8) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        if (encodeUtf8) {
            try {
                // UTF-8 is a charset every Java platform must support, so the catch branch only
                // satisfies the checked exception.
                return URLEncoder.encode(value, "UTF-8").toLowerCase(Locale.US);
            } catch (UnsupportedEncodingException e) {
                Timber.e(e, "Could not encode parameter");
                return "";
            }
        } else {
            return value.toLowerCase(Locale.US);
        }
    }

}
