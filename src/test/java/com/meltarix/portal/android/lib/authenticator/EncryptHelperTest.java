/*
 * Checks both string APIs of EncryptHelper in one round trip. The Base64 variant must give text
 * without '/', '+' or '=' that decrypts back to the exact input, including a non-ASCII character,
 * and the plain pair must round-trip too. Decryption answers null, without throwing, for Base64
 * text the helper did not produce and for null.
 */
package com.meltarix.portal.android.lib.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptHelperTest {

    @Test
    public void secretsSurviveTheRoundTripAndForeignTextIsRejected() {
        EncryptHelper helper = EncryptHelper.getInstance(RuntimeEnvironment.getApplication());

        String encrypted = helper.encryptBase64("refresh-token/\u00e4");
        assertNotEquals("refresh-token/\u00e4", encrypted);
        assertFalse(encrypted.contains("/") || encrypted.contains("+") || encrypted.contains("="));
        assertEquals("refresh-token/\u00e4", helper.decryptBase64(encrypted));
        assertEquals("pw", helper.decrypt(helper.encrypt("pw")));

        // Well-formed Base64 that the helper never encrypted must decrypt to null rather than to
        // garbage or an exception.
        assertNull(helper.decryptBase64("bm90LWVuY3J5cHRlZC10ZXh0LWF0LWFsbA"));
        assertNull(helper.decrypt(null));
    }
}
