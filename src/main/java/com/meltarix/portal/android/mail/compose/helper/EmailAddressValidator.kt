package com.meltarix.portal.android.mail.compose.helper

import android.widget.AutoCompleteTextView
import java.util.regex.Pattern

class EmailAddressValidator : AutoCompleteTextView.Validator {

    /**
     * Local part allows up to 256 characters including many symbols and non-ASCII ranges; the
     * final label needs at least two characters starting with a letter.
     */
    private val EMAIL_ADDRESS_PATTERN: Pattern = Pattern.compile("[a-zA-Z0-9\u00A0-\uD7FF\uF900-\uFDCF\uFDF0-\uFFEF#&~!^'`\u2019{}/=$*?|+._%\\-]{1,256}" +
            "@" +
            "[a-zA-Z0-9\u00A0-\uD7FF\uF900-\uFDCF\uFDF0-\uFFEF][a-zA-Z0-9\u00A0-\uD7FF\uF900-\uFDCF\uFDF0-\uFFEF" +
            "\\-\u00e4\u00c4\u00f6\u00d6\u00fc\u00dc\u00df]{0,64}" +
            "(\\.{0,1}[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})*" +
            "\\.([A-Za-z][a-zA-Z0-9\\-]*){2,}")

    /**
     * Whether the text is a valid e-mail address
     */
    override fun isValid(text: CharSequence) = isValidAddressOnly(text)

    /**
     * Empty text is rejected before the pattern is applied.
     */
    private fun isValidAddressOnly(text: CharSequence): Boolean {
        return text.isNotEmpty() && EMAIL_ADDRESS_PATTERN.matcher(text).matches()
    }

    /**
     * Corrects the input string (passed in text) to a valid format for this Validator.
     * This will be used e.g. by a AutoCompleteTextView if
     * [AutoCompleteTextView.performValidation] is called or when the
     * AutoCompleteTextView loses focus
     */
    override fun fixText(invalidText: CharSequence): CharSequence {
        // Invalid text is cleared instead of being corrected.
        return ""
    }
}
