/*
 * Pins the brand numbers: detectBrand maps an application package name to a brand from 0 to 3,
 * still recognises names carrying a ".debug" suffix, and answers -1 for unknown names and null.
 * isAppBrandMatchingBrand decides whether an account brand fits an app brand.
 */
package com.meltarix.portal.android.lib.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BrandHelperTest {

    @Test
    public void brandIsDetectedFromThePackageNameIncludingDebugBuilds() {
        assertEquals(0, BrandHelper.detectBrand("de.gmx.mobile.android.mail"));
        // The ".debug" suffix is ignored, so this name still maps to brand 1.
        assertEquals(1, BrandHelper.detectBrand("de.web.mobile.android.mail.debug"));
        assertEquals(2, BrandHelper.detectBrand("com.mail.mobile.android.mail"));
        assertEquals(3, BrandHelper.detectBrand("de.eue.mobile.android.mail"));
        assertEquals(-1, BrandHelper.detectBrand("org.example.app"));
        // The cast picks the String overload for the null argument.
        assertEquals(-1, BrandHelper.detectBrand((String) null));
    }

    @Test
    public void gmxAccountBrandsMatchTheGmxAppOnly() {
        // Account brands 5 and 6 both match app brand 0, while 5 does not match app brand 1; equal
        // values match, and app brand -1 matches nothing tested here.
        assertTrue(BrandHelper.isAppBrandMatchingBrand(5, 0));
        assertTrue(BrandHelper.isAppBrandMatchingBrand(6, 0));
        assertFalse(BrandHelper.isAppBrandMatchingBrand(5, 1));
        assertTrue(BrandHelper.isAppBrandMatchingBrand(1, 1));
        assertFalse(BrandHelper.isAppBrandMatchingBrand(4, -1));
    }
}
