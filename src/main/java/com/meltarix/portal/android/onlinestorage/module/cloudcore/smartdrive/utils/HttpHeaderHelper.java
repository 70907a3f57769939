/*
 * Formats HTTP header values, such as entity tags, for requests.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

/**
 * Forms of HTTP header values.
 */
public final class HttpHeaderHelper {

    private HttpHeaderHelper() {
    }

    /**
     * @return the value in double quotes, as entity tags are sent; a value already quoted stays as it is
     */
    public static String wrapWithQuotes(String value) {
        // Null is treated as empty, so the result is two quote characters.
        if (value == null) {
            value = "";
        }
        // The length check of at least two keeps a lone quote character from counting as already
        // wrapped; that value comes back as three quotes.
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value;
        }
        return "\"" + value + "\"";
    }
}
