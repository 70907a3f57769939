/*
 * Only flavours 0, 5 and 6 look at the country code. Every other flavour ignores it, and unknown
 * flavours fall back to a generic value.
 */
package com.meltarix.portal.android.mail.tracking;

/**
 * This class provides the portal parameter for a given flavour and country.
 */

public final class PortalParameter {

    private PortalParameter() {
    }

    public static String getPortalParameter(int flavour, String countryCode) {
        switch (flavour) {
            case 0:
            case 5:
            case 6:
                // these flavours depend on the country
                return getGmxNetPortalParameter(countryCode);
            case 1:
                return "m-webde";
            case 2:
                return "m-mailcom";
            case 3:
                return "m-1und1";
            default:
                return "m-generic";
        }
    }

    private static String getGmxNetPortalParameter(String countryCode) {
        // A null countryCode throws NullPointerException here, because a switch on a String
        // dereferences it. Any code other than "at" or "ch", including upper-case ones, yields the
        // default.
        switch (countryCode) {
            case "at":
                return "m-gmxat";
            case "ch":
                return "m-gmxch";
            default:
                return "m-gmxde";
        }
    }

}
