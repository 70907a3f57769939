/*
 * Checks the ad-free subscription flow under Robolectric, always opening the landing page through
 * IAPPurchaseActivity.getIntent with the settings origin and the default variant. The result is
 * judged from outside: whether the activity finishes, its result code and RESULT_SUCCESS extra,
 * the latest toast, and both AdController.isAdfree and a fresh controller's shouldShowAds. With no
 * cached store product the page closes at once. With a product cached in the config preferences it
 * shows that product but refuses the purchase. The ad-free flag itself is set only through
 * CheckMarkActivity, which the third test drives with different token and product pairs.
 */
package com.meltarix.portal.ui.iapPurchase;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.meltarix.portal.TestUser;
import com.meltarix.portal.ads.AdController;
import com.meltarix.portal.cocosconfig.network.IapLandingPageVariant;
import com.meltarix.portal.ui.checkmarkscreen.CheckMarkActivity;

import de.web.mobile.android.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad-free subscription as the settings open it: without the store's product (no store on this host,
 * billing answers unavailable) nothing is bought and ads stay; only a purchase result of the ad-free product
 * with a token makes the user ad-free.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFreePurchaseTest {

    /**
     * The Robolectric application, used for every intent, preference file and string lookup in
     * these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void landingPageWithoutStoreProductClosesWithoutPurchase() throws Exception {
        // a user whom the mail service shows advertising
        TestUser user = TestUser.start();
        // The try/finally makes user.stop() run even when an assertion throws.
        try {
            user.login();
            Intent intent = IAPPurchaseActivity.getIntent(app, "iap_settings", IapLandingPageVariant.DEFAULT);
            // setup() runs create, start and resume, and idleMainLooper then runs the work those
            // steps posted, so the page has already reacted to the missing product when the
            // assertions run.
            IAPPurchaseActivity activity = Robolectric.buildActivity(IAPPurchaseActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();

            assertTrue(activity.isFinishing());
            // The result code is RESULT_OK even though nothing was bought, so only the
            // RESULT_SUCCESS extra tells failure apart; it is read with default true, so a missing
            // extra also fails the check.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra(IAPPurchaseActivity.RESULT_SUCCESS, true));
            // isAdfree is static state, and a newly built controller's shouldShowAds has to agree
            // with it.
            assertFalse(AdController.isAdfree());
            assertTrue(new AdController().shouldShowAds());
        } finally {
            user.stop();
        }
    }

    @Test
    public void buyingWithoutBillingServiceIsRefusedAndAdsStay() {
        // The store's product as the config block keeps it from an earlier answer of the store.
        app.getSharedPreferences("ForceUpdateLibTools.AppSpecificConfig", 0).edit().putString("AdFreeIAP.skuDetailJSON",
                "{\"productId\":\"com.example.adfree.subscription.monthly\",\"type\":\"subs\",\"title\":\"Ad free\","
                        + "\"description\":\"No ads\",\"price\":\"1.99 EUR\",\"subscriptionPeriod\":\"P1M\"}").commit();
        // This is the same intent as in the first test; the only difference is the product JSON
        // committed above, which the page now shows instead of closing.
        Intent intent = IAPPurchaseActivity.getIntent(app, "iap_settings", IapLandingPageVariant.DEFAULT);
        IAPPurchaseActivity activity = Robolectric.buildActivity(IAPPurchaseActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Ad free", ((TextView) activity.findViewById(R.id.iap_product_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.iap_product_price)).getText().toString().contains("1.99 EUR"));

        // There is no billing service to answer, so the click must end in the "not possible" toast
        // with the page left open.
        activity.findViewById(R.id.iap_purchase_button).performClick();

        assertEquals(app.getString(R.string.iap_purchase_not_possible), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(new AdController().shouldShowAds());
    }

    @Test
    public void onlyAPurchasedAdFreeProductWithTokenEndsAds() {
        // The checks run in order: an empty token with the ad-free product, then a token with
        // another product, must each leave the flag off, and only the third pair turns it on.
        checkMark("", "com.example.adfree.subscription.monthly");
        assertFalse(AdController.isAdfree());
        checkMark("token-1", "com.example.premium.subscription.monthly");
        assertFalse(AdController.isAdfree());

        checkMark("token-1", "com.example.adfree.subscription.monthly");
        assertTrue(AdController.isAdfree());
        assertFalse(new AdController().shouldShowAds());
    }

    /**
     * Drives CheckMarkActivity from create through destroy, so anything it does at any point of
     * that life cycle has happened before the caller reads the flag.
     */
    private void checkMark(String token, String sku) {
        Intent intent = CheckMarkActivity.getIntent(app, token, "iap_settings", sku);
        ActivityController<CheckMarkActivity> controller = Robolectric.buildActivity(CheckMarkActivity.class, intent).setup();
        controller.pause().stop().destroy();
    }
}
