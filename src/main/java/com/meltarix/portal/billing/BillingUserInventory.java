/*
 * Persists the user's billing state in a private SharedPreferences file: owned products keyed by
 * identifier, the last purchased SKU, when the store was last queried and whether a new purchase
 * still awaits acknowledgement. needsUpdate combines the query time and the acknowledgement flag
 * to decide when to query again, and setUpdatedNow and setAcknowledgementDone reset those
 * conditions. All writes use apply, so they reach disk asynchronously but are visible at once to
 * reads from this preferences object.
 */
package com.meltarix.portal.billing;

import android.content.Context;
import android.content.SharedPreferences;
import javax.inject.Inject;

public class BillingUserInventory {

    private static final String SETTING_NAME = "billing_user_inventory";
    private static final String PRODUCT_PREFIX = "product_";
    private static final String KEY_LAST_QUERY_TIME = "last_query_time";
    private static final String KEY_PURCHASED_SKU = "purchased_sku";
    private static final String ACKNOWLEDGEMENT_OPEN = "acknowledgement_open";
    /**
     * One hour in milliseconds (60 * 60 * 1000 = 3,600,000).
     */
    private static final int UPDATE_TIMEOUT = 60 * 60 * 1000;

    private final SharedPreferences preferences;

    @Inject
    public BillingUserInventory(Context context) {
        this.preferences = context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
    }

    public boolean needsUpdate() {
        // With no stored time, the default of 0 makes this true on first use. If the last query
        // was at t, it stays false until t + 3,600,000 ms unless an acknowledgement is open.
        return (preferences.getLong(KEY_LAST_QUERY_TIME, 0) + UPDATE_TIMEOUT) < System.currentTimeMillis()
                    || preferences.getBoolean(ACKNOWLEDGEMENT_OPEN, false);
    }

    public void setUpdatedNow() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_LAST_QUERY_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public void setAcknowledgementDone() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ACKNOWLEDGEMENT_OPEN, false);
        editor.apply();
    }

    public void setPurchasedSku(String sku) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_PURCHASED_SKU, sku);
        editor.apply();
    }

    public String getPurchasedSku() {
        return preferences.getString(KEY_PURCHASED_SKU, "");
    }

    public boolean hasProduct(BillingProduct product) {
        // Only the key's presence counts. The stored value is the time the product was first
        // added.
        return preferences.contains(PRODUCT_PREFIX + product.getIdentifier());
    }

    public void addProduct(BillingProduct product) {
        // Adding an owned product again changes nothing, so its timestamp and the acknowledgement
        // flag are not touched.
        if (!hasProduct(product)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(PRODUCT_PREFIX + product.getIdentifier(), System.currentTimeMillis());
            // Opening an acknowledgement makes needsUpdate return true until
            // setAcknowledgementDone is called.
            editor.putBoolean(ACKNOWLEDGEMENT_OPEN, true);
            editor.apply();
        }
    }

    public void removeProduct(BillingProduct product) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(PRODUCT_PREFIX + product.getIdentifier());
        editor.apply();
    }

    public void removeAllProducts() {
        SharedPreferences.Editor editor = preferences.edit();
        // Clears every key, not only products, so the query time, purchased SKU and
        // acknowledgement flag are reset and needsUpdate returns true again.
        editor.clear();
        editor.apply();
    }
}
