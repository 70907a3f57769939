package com.meltarix.portal.ui.attachment.preview

import android.util.Base64
import com.meltarix.portal.helper.Charsets

/**
 * Wrapper class to Have the Decoding of ImageCid encapsulated.
 * It delegates to @link [android.util.Base64] and decodes the result as UTF-8.
 */
class Base64Wrapper {
    /**
     * Base64.decode throws IllegalArgumentException on bad input; the resulting bytes are always
     * read as UTF-8.
     */
    fun decode(encodedString: String, flags: Int): String {
        val byteSentence = Base64.decode(encodedString, flags)
        return String(byteSentence, Charsets.UTF_8)
    }
}
