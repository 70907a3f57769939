/*
 * Checks a caller-supplied support flag together with a check that the carrier name is not
 * UNKNOWN.
 */
package com.meltarix.portal.trackandtrace;

public class SupportedCarrierDetector {

    private static final String UNKNOWN_CARRIER = "UNKNOWN";

    private SupportedCarrierDetector() {}

    public static boolean isKnownSupportedCarrier(String targetCarrier, boolean isSupported) {
        // Case is ignored, so "unknown" also fails, while a null name is not equal and passes when
        // isSupported is true.
        return !UNKNOWN_CARRIER.equalsIgnoreCase(targetCarrier) && isSupported;
    }
}
