package com.meltarix.portal.ads;

import android.content.Context;

import com.meltarix.portal.billing.BillingProduct;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.injection.ComponentProvider;

import dagger.Reusable;
import javax.inject.Inject;

/**
 *
 * This class decides whether ads should be shown, based on the customer status.
 */
@Reusable
public class AdController {

    @Inject
    public AdController() {
    }

    /**
     * Considers the in-app purchased ad removal and the pay mail ad free status.
     *
     * @return if the ads should be removed or not, so if the user is ad free.
     */
    public static boolean isAdfree() {
        // A new inventory is built on every call, so the result reflects the current purchase
        // state.
        Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        BillingUserInventory billingUserInventory = new BillingUserInventory(context);
        // Either an in-app ad-free purchase or pay mail ad-free status is enough to suppress ads.
        return billingUserInventory.hasProduct(BillingProduct.ADFREE)
                || ComponentProvider.getApplicationComponent().getPayMailManager().isAdFreeCustomer();
    }

    /**
     * Instance wrapper around the static check.
     */
    public boolean shouldShowAds() {
        return !isAdfree();
    }

}
