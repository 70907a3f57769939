package com.meltarix.portal.helper.contacts;

import com.meltarix.portal.android.lib.string.StringUtils;

import javax.inject.Inject;

/**
 * This class implements functionality to extract characters from an email address or name to be
 * displayed as a contact badge.
 */

public class ContactBadgeCharacterExtractor {
    private static final String DEFAULT_FALLBACK_STRING = "?";

    @Inject
    public ContactBadgeCharacterExtractor() {

    }

    /**
     * Extracts the char that should be displayed to the user in the contact badge.
     */
    public String extract(final String fallback) {
        // Null or empty input gets "?" rather than failing on substring.
        if (StringUtils.isEmpty(fallback)) {
            return DEFAULT_FALLBACK_STRING;
        }

        final String cleaned = fallback.replaceAll("[^a-zA-Z\\d\\u00C0-\\u024F]", "").trim();
        if (StringUtils.isEmpty(cleaned)) {
            return DEFAULT_FALLBACK_STRING;
        }

        // Only the first remaining char is kept; uppercasing is left to the caller's drawable
        // config.
        return cleaned.substring(0, 1);
    }
}
