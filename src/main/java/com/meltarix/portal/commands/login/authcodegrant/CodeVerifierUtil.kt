/*
 * Produces the PKCE values: a random code verifier and its SHA-256 challenge, both as URL-safe
 * Base64 without padding or line breaks.
 */
package com.meltarix.portal.commands.login.authcodegrant

import android.util.Base64

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.inject.Inject

/**
 * Helper class for generating the code verifier and deriving its code challenge
 */
class CodeVerifierUtil @Inject constructor() {

    fun generateCodeVerifier(): String {
        val secureRandom = SecureRandom()
        // 64 bytes give 86 Base64 characters once padding is dropped: 21 full 3-byte groups make
        // 84 characters, and the last byte adds 2.
        val codeVerifierBytes = ByteArray(BYTE_SIZE_OF_CODE_VERIFIER)
        secureRandom.nextBytes(codeVerifierBytes)
        return Base64.encodeToString(codeVerifierBytes,
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }

    @Throws(NoSuchAlgorithmException::class, UnsupportedEncodingException::class)
    fun deriveCodeChallenge(codeVerifier: String): String {
        try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            // The verifier is ASCII Base64 text, so ISO-8859-1 maps each character to one byte and
            // the hash covers exactly the verifier's characters.
            messageDigest.update(codeVerifier.toByteArray(Charset.forName("ISO_8859_1")))
            // A SHA-256 digest is 32 bytes, which gives a 43-character challenge: 10 groups make
            // 40 characters, and the last 2 bytes add 3.
            return Base64.encodeToString(messageDigest.digest(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        } catch (e: NoSuchAlgorithmException) {
            throw UnsupportedOperationException("SHA 256 not supported cant derive codechallenge")
        } catch (e: UnsupportedEncodingException) {
            throw IllegalStateException("ISO-8859-1 encoding not supported", e)
        }

    }

    companion object {

        private const val BYTE_SIZE_OF_CODE_VERIFIER = 64
    }
}
