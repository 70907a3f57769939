/*
 * Holds the trusted-sender display flags and image URLs. The sender-name logo and the avatar count
 * as shown only when their flag is set and their URL is non-null and non-empty. The seal flag is
 * exposed directly.
 */
package com.meltarix.portal.android.mail.trusteddialog

data class TrustedConfiguration(
    private val showTrustedAvatar: Boolean = false,
    private val showTrustedSenderNameLogo: Boolean = true,
    val shouldShowTrustedSeal: Boolean = false,
    val trustedSealUrl: String? = null,
    val trustedAvatarUrl: String? = null,
    val trustedSenderNameLogoUrl: String? = null
) {
    fun shouldShowTrustedSenderNameLogo(): Boolean =
        showTrustedSenderNameLogo && trustedSenderNameLogoUrl != null && trustedSenderNameLogoUrl.isNotEmpty()

    fun shouldShowTrustedAvatarLogo(): Boolean =
        showTrustedAvatar && trustedAvatarUrl != null && trustedAvatarUrl.isNotEmpty()
}
