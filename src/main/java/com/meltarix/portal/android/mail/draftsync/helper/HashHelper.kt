/*
 * Hashes the string's UTF-8 bytes with SHA-1 and returns 40 uppercase hex characters.
 */
package com.meltarix.portal.android.mail.draftsync.helper

import java.security.MessageDigest

private const val HEX_CHARS = "0123456789ABCDEF"

fun hashStringWithSHA1(input: String): String {
    val bytes = MessageDigest
        .getInstance("SHA-1")
        .digest(input.toByteArray())
    val result = StringBuilder(bytes.size * 2)

    bytes.forEach {
        val i = it.toInt()
        // The mask handles negative bytes: byte -1 gives i = -1, and (-1 shr 4) and 0x0f = 15, so
        // 'F'.
        result.append(HEX_CHARS[i shr 4 and 0x0f])
        result.append(HEX_CHARS[i and 0x0f])
    }

    return result.toString()
}
