package com.meltarix.portal.android.mail.compose.helper;

import android.net.Uri;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MailToHelper {
    public static final String MAILTO_SCHEME_NON_OPAQUE = "mailto:/";

    private static final String MAILTO_SCHEME = "mailto:";

    private static final String TO       = "to";

    private static final String CC       = "cc";

    private static final String BCC      = "bcc";

    private static final String SUBJECT  = "subject";

    private static final String BODY     = "body";

    private HashMap<String, String> mHeaders;


    /**
     * Checks whether the specified scheme is mailto:
     *
     * @param uri
     *            The Scheme
     * @return <code>true</code>, if specified scheme is mailto:,
     *         <code>false</code> otherwise.
     */
    public static boolean isMailTo(final String uri) {
        return uri!=null && uri.startsWith(MAILTO_SCHEME) && !uri.startsWith(MAILTO_SCHEME_NON_OPAQUE);
    }

    /**
     * Parses a mailto URI.
     *
     * @param uri
     *            The mailto URI
     * @return the parsed mailto URI
     * @throws ParseException
     */
    public static MailToHelper parse(String uri) throws ParseException {
        if (uri == null) {
            throw new ParseException("Null url provided");
        }

        if (!isMailTo(uri)) {
            throw new ParseException("Not a mailto scheme");
        }

        Uri parsedUri = Uri.parse(uri);

        MailToHelper mailTo = new MailToHelper();
        // Query headers go in first so that a "to" query value can be appended after the path
        // recipient below.
        mailTo.putAllHeaders(extractQueryParameters(parsedUri.getEncodedQuery()));
        String to = parsedUri.getSchemeSpecificPart();
        // trim off query part
        int i = to.indexOf('?');
        if (i > -1) {
            to = to.substring(0, i);
        }

        if (to.length() > 0) {
            String recipient = mailTo.getTo();
            if (recipient != null) {
                to += ", " + recipient;
            }
            mailTo.putHeader(TO, to);
        }

        return mailTo;
    }

    /**
     * Extract query parameters from an (optional) <code>Uri</code> query
     * part and return them as a <code>Map</code>.
     *
     * @param query
     *        the (optional) query part to be parsed (may be <code>null</code>)
     * @return query parameters as Map, may be empty but never <code>null</code>
     */
    private static Map<String, String> extractQueryParameters(String query) {
        Map<String, String> parameters = new HashMap<>();

        if (query != null) {
            // Empty segments from "&&" become an empty key; a repeated key keeps the last value,
            // as the map overwrites.
            for (String parameter : query.split("&")) {
                String[] pair = parameter.split("=", 2);
                if (pair.length == 0) {
                    continue;
                }
                // Keys are lower-cased so "Subject=" and "subject=" both reach getSubject().
                String key = Uri.decode(pair[0]).toLowerCase(Locale.ROOT);
                // A parameter with no '=' maps its key to null. Values are decoded twice, so
                // "%2520" ends as a space.
                String value = (pair.length > 1) ? Uri.decode(Uri.decode(pair[1])) : null;
                parameters.put(key, value);
            }
        }

        return parameters;
    }

    /**
     * The addresses in the To header.
     *
     * @return To addresses
     */
    public String getTo() {
        return mHeaders.get(TO);
    }


    /**
     * The addresses in the CC header.
     *
     * @return CC addresses
     */
    public String getCc() {
        return mHeaders.get(CC);
    }

    /**
     * The addresses in the BCC header.
     *
     * @return BCC addresses
     */
    public String getBcc() {
        return mHeaders.get(BCC);
    }

    /**
     * The text in the Subject header.
     *
     * @return Subject
     */
    public String getSubject() {
        return mHeaders.get(SUBJECT);
    }

    /**
     * The text in the body header.
     *
     * @return The text in the body header.
     */
    public String getBody() {
        return mHeaders.get(BODY);
    }

    /**
     * Returns all headers. The map's keys are header names and the map's values
     * are the corresponding header values. The header names are all lowercase.
     *
     * @return The headers as {@link Map}. Never <code>null</code>.
     */
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Adds objects to the headers map.
     *
     * @param key
     *         Key for the map
     * @param value
     *         Value for the map
     * @return Old value if key was already in the map, else null.
     */
    private String putHeader(String key, String value) {
        return mHeaders.put(key, value);
    }

    private void putAllHeaders(Map<String, String> headers) {
        mHeaders.putAll(headers);
    }

    @Override
    public String toString() {
        StringBuilder uri = new StringBuilder(MAILTO_SCHEME);

        // Path must be empty

        // Query
        uri.append('?');
        // Every header becomes "key=value&", leaving a trailing '&'; order follows HashMap
        // iteration and is not stable.
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            uri.append(Uri.encode(header.getKey()));
            uri.append('=');
            uri.append(Uri.encode(header.getValue()));
            uri.append('&');
        }

        return uri.toString();
    }

    private MailToHelper() {
        mHeaders = new HashMap<>();
    }



    public static class ParseException extends RuntimeException {

        public String response;
        ParseException(String detailMessage) {
            super(detailMessage);
            this.response = detailMessage;
        }

    }
}
