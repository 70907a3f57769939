/*
 * Maps numeric brand ids to app brand names. Several ids can share one name, and that shared name
 * is what BrandHelper compares.
 */
package com.meltarix.portal.android.lib.brand;

/**
 * Brand ids as used by accounts and by {@link BrandHelper#detectBrand(String)}: 0 GMX, 1 WEB.DE,
 * 2 mail.com, 3 1&amp;1, 5 GMX (Germany), 6 GMX (international); -1 is an unknown app brand.
 */
public final class Brand {

    /**
     * BrandHelper compares these strings by value, so two ids match exactly when they map to the
     * same constant.
     */
    public static final String APP_BRAND_GMX = "gmx";
    public static final String APP_BRAND_WEBDE = "webde";
    public static final String APP_BRAND_MAILCOM = "mailcom";
    public static final String APP_BRAND_EUE = "eue";
    public static final String APP_BRAND_UNKNOWN = "unknown";

    private Brand() {
    }

    /**
     * The name of the app that serves the given brand; the GMX brands share one app.
     */
    public static String getAppBrandName(int brand) {
        // Ids 0, 5 and 6 collapse to one name; every id not listed, including -1 and 4, gives
        // APP_BRAND_UNKNOWN.
        switch (brand) {
            case 0:
            case 5:
            case 6:
                return APP_BRAND_GMX;
            case 1:
                return APP_BRAND_WEBDE;
            case 2:
                return APP_BRAND_MAILCOM;
            case 3:
                return APP_BRAND_EUE;
            default:
                return APP_BRAND_UNKNOWN;
        }
    }
}
