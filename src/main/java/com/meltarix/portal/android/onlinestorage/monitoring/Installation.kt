/*
 * Supplies a per-installation identifier: a random 16-digit string made on first request, saved in
 * app settings and reused afterwards, plus a 32-character hex MD5 form of it.
 */
package com.meltarix.portal.android.onlinestorage.monitoring

import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences
import java.math.BigInteger
import java.security.MessageDigest
import javax.inject.Inject

class Installation @Inject constructor(private val appSettingsPreferences: AppSettingsPreferences) {
    fun getId(): String {
        var installationId = appSettingsPreferences.installationId

        // A new id is generated only when none is stored, so later calls return the same value.
        if (installationId == null) {
            installationId = generateInstallationId()
            appSettingsPreferences.installationId = installationId
        }

        return installationId
    }

    fun getIdAs32Characters(): String {
        return md5(getId())
    }

    private fun generateInstallationId(): String {
        // Math.random() is below 1, so the product has at most 16 digits; %016d zero-pads, e.g. 42
        // becomes 0000000000000042.
        return String.format("%016d", (Math.random() * 10000000000000000L).toLong())
    }

    private fun md5(input: String): String {
        val md: MessageDigest = MessageDigest.getInstance("MD5")

        val digest = md.digest(input.toByteArray())
        // Signum 1 keeps the digest positive; padStart restores leading zeros that toString(16)
        // drops.
        return BigInteger(1, digest).toString(16).padStart(32, '0')
    }
}
