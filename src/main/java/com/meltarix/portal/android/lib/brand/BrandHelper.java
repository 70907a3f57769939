/*
 * Gives the brand id as the position of the first package prefix that matches, so the order of the
 * array defines ids 0 to 3.
 */
package com.meltarix.portal.android.lib.brand;

import android.content.Context;

/**
 * Tells the brand of the running app from its package name.
 */
public final class BrandHelper {

    public static final int BRAND_UNKNOWN = -1;

    private static final String[] PACKAGE_PREFIXES = {"de.gmx.", "de.web.", "com.mail.", "de.eue."};

    private BrandHelper() {
    }

    public static int detectBrand(Context context) {
        return detectBrand(context.getPackageName());
    }

    /**
     * 0 GMX, 1 WEB.DE, 2 mail.com, 3 1&amp;1 (debug builds included), -1 for any other package.
     */
    public static int detectBrand(String packageName) {
        // A null package name, or one that matches no prefix, gives BRAND_UNKNOWN.
        if (packageName != null) {
            for (int brand = 0; brand < PACKAGE_PREFIXES.length; brand++) {
                if (packageName.startsWith(PACKAGE_PREFIXES[brand])) {
                    return brand;
                }
            }
        }
        return BRAND_UNKNOWN;
    }

    /**
     * True if an account of the given brand belongs to the app of the given app brand.
     */
    public static boolean isAppBrandMatchingBrand(int accountBrand, int appBrand) {
        // Brands are compared through their app names: account brand 5 and app brand 0 both map to
        // APP_BRAND_GMX and match. An app brand of -1 never matches, but any two other unlisted
        // ids both map to unknown and do match.
        return appBrand != BRAND_UNKNOWN
                && Brand.getAppBrandName(accountBrand).equals(Brand.getAppBrandName(appBrand));
    }

    /**
     * The package name of the brand's cloud storage app; the GMX app's for the GMX brands and for
     * unknown brands.
     */
    public static String getStorageApp(int brand) {
        // Ids 1 to 3 use their own prefix; any other id, including 5, 6 and -1, falls back to the
        // prefix at index 0.
        int appBrand = brand >= 1 && brand <= 3 ? brand : 0;
        return PACKAGE_PREFIXES[appBrand] + "mobile.android.onlinestorage";
    }
}
