/*
 * Maps store SKUs to known billing products by regular expression and trims store product titles.
 * createFromSKU tries each constant's pattern against the whole SKU and returns the first product
 * that matches.
 */
package com.meltarix.portal.billing;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum BillingProduct {

    /**
     * Matches SKUs containing "adfree.subscription." or "adfree.onetime.", such as
     * "x.adfree.onetime.v1". The pattern must match the entire SKU.
     */
    ADFREE("adfree", ".*adfree\\.(subscription|onetime)\\..*");

    /**
     * Greedy text followed by a parenthesised part. The lookahead keeps the parentheses out of the
     * match.
     */
    private static final String SKU_TITLE_REGEX = ".*(?=\\(.*\\))";

    private final String identifier;
    private final String skuRegularExpression;

    BillingProduct(String newIdentifier, String newSkuRegularExpression) {
        this.identifier = newIdentifier;
        this.skuRegularExpression = newSkuRegularExpression;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getSkuRegularExpression() {
        return skuRegularExpression;
    }

    public boolean matches(String sku) {
        return sku.matches(this.skuRegularExpression);
    }

    public static BillingProduct createFromSKU(String sku) {
        for (BillingProduct p : values()) {
            if (p.matches(sku)) {
                return p;
            }
        }
        // An unknown SKU throws instead of returning null.
        throw new IllegalArgumentException("No billing product for SKU "+sku);
    }

    /**
     * For example, "Ad free (My App)" gives "Ad free", and "A (x) (y)" gives "A (x)" because the
     * greedy match stops before the last "(". A title without parentheses is returned unchanged.
     */
    public static String getTrimmedProductTitle(String productTitle) {
        String shortTitle = productTitle;
        Pattern p = Pattern.compile(SKU_TITLE_REGEX);
        Matcher m = p.matcher(productTitle);
        if (m.find()) {
            try {
                shortTitle = m.group(0).trim();
            } catch (Exception e) {
                // nop
            }
        }
        return shortTitle;
    }
}
