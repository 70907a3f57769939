package com.meltarix.portal.android.mail.draftsync.helper

import java.util.regex.Pattern

/**
 * Based on augmented BNF:
 *
 * atom =          1*atext
 * atext =         ALPHA / DIGIT / ; Any character except controls,
 *                 "!" / "#" /     ;  SP and specials.
 *                 "$" / "%" /     ;  Used for atoms
 *                 "&" / "'" /
 *                 "*" / "+" /
 *                 "-" / "/" /
 *                 "=" / "?" /
 *                 "^" / "_" /
 *                 "`" / "{" /
 *                 "|" / "}" /
 *                 "~"
 *
 * Note: specials = "<" / ">" / "(" / ")" / "[" / "]" / ":" / ";" / "@" / "\" / "," / "." / DQUOTE
 * Note: DQUOTE uses US-ASCII.
 */

class AtomQuoter {

    /**
     * Whitespace is allowed, so "John Doe" stays unquoted, while "Doe, John" or "J. Doe" gets
     * quoted.
     */
    private val ATOM = Pattern.compile("^(?:[a-zA-Z0-9!#\$%&'*+\\-/=?^_`{|}~]|\\s)+$")

    fun quoteAtoms(text: String): String {
        if (!ATOM.matcher(text).matches()) {
            return quoteString(text)
        }
        return text
    }

    /* Based on augmented BNF:

        qtext =         NO-WS-CTL /     ; Non white space controls
                        %d33 /          ; The rest of the US-ASCII
                        %d35-91 /       ;  characters not including "\"
                        %d93-126        ;  or the quote character.
     */
    private fun quoteString(text: String): String {
        val builder = StringBuilder()

        // Surrounding double quotes are stripped first so already quoted text is not wrapped
        // twice. For example, "\"Doe, J\"" stays "\"Doe, J\"".
        var trimmedText = removeTrailingChars(text, "\"")
        trimmedText = removeBeginningChars(trimmedText, "\"")

        builder.append("\"")
        builder.append(trimmedText)
        builder.append("\"")

        if (text.length == 1) {
            builder.append("\"")
        }

        return builder.toString()
    }

    private fun removeTrailingChars(text: String, toBeRemoved: String): String {
        return if (text.endsWith(toBeRemoved)) removeTrailingChars(text.dropLast(1), toBeRemoved) else text
    }

    private fun removeBeginningChars(text: String, toBeRemoved: String): String {
        return if (text.startsWith(toBeRemoved)) removeBeginningChars(text.drop(1), toBeRemoved) else text
    }
}
