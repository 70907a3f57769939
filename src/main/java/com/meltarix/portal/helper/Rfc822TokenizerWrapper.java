/*
 * Puts the static Rfc822Tokenizer behind an injectable object and returns the address part of the
 * first token of a string.
 */
package com.meltarix.portal.helper;

import android.text.util.Rfc822Tokenizer;
import javax.inject.Inject;

public class Rfc822TokenizerWrapper {

    @Inject
    public Rfc822TokenizerWrapper() {
    }

    public String getAddressFromFirstToken(String address) {
        return Rfc822Tokenizer.tokenize(address)[0].getAddress();
    }
}
