/*
 * Builds the server's URLs from one base URL that can be replaced at run time. Paths and query
 * values go through Uri.Builder, which encodes them.
 */
package de.peltezo.lib.utils;

import android.net.Uri;

/**
 * Builds the URLs of the measurement server below one base URL.
 */
public class URLBuilder {

    /**
     * Shared by all callers; a change through setBaseUrl applies to every URL built afterwards.
     */
    private static String baseUrl = "https://localhost/peltezo/";

    /**
     * Points the library at another server (settings, tests).
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String buildMeasurePointUrl() {
        return Uri.parse(baseUrl).buildUpon().appendPath("measurepoint").build().toString();
    }

    public static String buildMemberInvitationUrl(String appIdentifier, String participantIdentifier) {
        return Uri.parse(baseUrl).buildUpon().appendPath("memberinvitation")
                .appendQueryParameter("appIdentifier", appIdentifier)
                .appendQueryParameter("participantIdentifier", participantIdentifier)
                .build().toString();
    }
}
