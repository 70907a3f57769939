/*
 * Fills the two injectable fields of a CheckMarkActivity from Dagger providers. A caller builds
 * the injector once, through the constructor or create, with one provider per dependency, then
 * calls injectMembers on each activity instance. That call reads both providers and hands each
 * value to its static setter, which writes the field directly.
 */
package com.meltarix.portal.ui.checkmarkscreen;

import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.ui.iapPurchase.IAPTrackerHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckMarkActivity_MembersInjector implements MembersInjector<CheckMarkActivity> {
    /**
     * Read on every injectMembers call rather than at construction, so each injection receives
     * whatever the provider returns at that moment.
     */
    private final Provider<BillingUserInventory> billingUserInventoryProvider;
    private final Provider<IAPTrackerHelper> iapTrackerHelperProvider;

    public CheckMarkActivity_MembersInjector(Provider<BillingUserInventory> billingUserInventoryProvider, Provider<IAPTrackerHelper> iapTrackerHelperProvider) {
        this.billingUserInventoryProvider = billingUserInventoryProvider;
        this.iapTrackerHelperProvider = iapTrackerHelperProvider;
    }

    public static MembersInjector<CheckMarkActivity> create(Provider<BillingUserInventory> billingUserInventoryProvider, Provider<IAPTrackerHelper> iapTrackerHelperProvider) {
        return new CheckMarkActivity_MembersInjector(billingUserInventoryProvider, iapTrackerHelperProvider);
    }

    @Override
    public void injectMembers(CheckMarkActivity instance) {
        // The billing inventory field is set before the tracker helper.
        injectBillingUserInventory(instance, this.billingUserInventoryProvider.get());
        injectIapTrackerHelper(instance, this.iapTrackerHelperProvider.get());
    }

    /**
     * Static, so code holding a value can set this single field without an injector instance.
     */
    public static void injectBillingUserInventory(CheckMarkActivity instance, BillingUserInventory billingUserInventory) {
        instance.billingUserInventory = billingUserInventory;
    }

    public static void injectIapTrackerHelper(CheckMarkActivity instance, IAPTrackerHelper iapTrackerHelper) {
        instance.iapTrackerHelper = iapTrackerHelper;
    }
}
