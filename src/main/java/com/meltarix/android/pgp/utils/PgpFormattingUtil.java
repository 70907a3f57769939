/*
 * Stateless helpers that turn key data into display text; KeyView uses the fingerprint and key id
 * forms.
 */
package com.meltarix.android.pgp.utils;

import androidx.core.util.Pair;

import java.util.Locale;

/**
 * Text forms of key data: user ids split into name and email, fingerprints and key ids for
 * display.
 */
public final class PgpFormattingUtil {

    private PgpFormattingUtil() {
    }

    /**
     * Splits "Name (comment) &lt;email&gt;" into name and email; a user id that is only an
     * address gives a null name, one without an address a null email.
     */
    public static Pair<String, String> parseUserId(String userId) {
        if (userId == null) {
            return new Pair<>(null, null);
        }
        String name = userId.trim();
        String email = null;
        int open = name.lastIndexOf('<');
        int close = name.lastIndexOf('>');
        // Uses the last pair of angle brackets. A user id "Ann (work) <...>" gives the name "Ann
        // (work)", which the comment step below cuts to "Ann".
        if (open >= 0 && close > open) {
            email = name.substring(open + 1, close).trim();
            name = name.substring(0, open).trim();
        } else if (name.contains("@") && !name.contains(" ")) {
            email = name;
            name = "";
        }
        // Everything from the first parenthesis on is dropped, so a name that is only a comment
        // becomes null.
        int comment = name.indexOf('(');
        if (comment >= 0) {
            name = name.substring(0, comment).trim();
        }
        return new Pair<>(name.isEmpty() ? null : name, email);
    }

    /**
     * Groups a hex fingerprint in blocks of four.
     */
    public static String formatFingerprint(String fingerprint) {
        if (fingerprint == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // A 40-character fingerprint gives ten blocks, and a shorter last block is kept as is.
        for (int i = 0; i < fingerprint.length(); i += 4) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(fingerprint, i, Math.min(i + 4, fingerprint.length()));
        }
        return builder.toString();
    }

    public static String formatKeyId(long keyId) {
        // Prints sixteen upper-case hex digits, zero-padded. A negative id prints in
        // two's-complement form, so -1 gives FFFFFFFFFFFFFFFF.
        return String.format(Locale.US, "%016X", keyId);
    }
}
