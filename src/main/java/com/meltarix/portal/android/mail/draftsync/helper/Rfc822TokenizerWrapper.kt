/*
 * Exposes Android's static Rfc822Tokenizer through an instance method returning a List.
 */
package com.meltarix.portal.android.mail.draftsync.helper

import android.text.util.Rfc822Token
import android.text.util.Rfc822Tokenizer

class Rfc822TokenizerWrapper {
    fun tokenize(addresses: String): List<Rfc822Token> {
        return Rfc822Tokenizer.tokenize(addresses).toList()
    }
}
