/*
 * Lets any mail model feed the repo. Every getter may return null, and a null isTrusted is treated
 * as untrusted.
 */
package com.meltarix.portal.android.mail.trusteddialog

/**
 * The trusted-sender fields of a mail, as the mail list, search and mail view hand them to
 * [TrustedDialogRepo.createTrustedConfiguration].
 */
interface TrustedMail {
    fun isTrusted(): Boolean?
    fun getTrustedLogoId(): String?
    fun getSealUri(): String?
    fun getTrustedLogo(): String?
}
