/*
 * Fixed set of account brands, with UNKNOWN as the catch-all value.
 */
package com.meltarix.portal.android.mail.login

/**
 * Brand of a mail account, as the host app reports it through LoginModuleAdapter.accountBrand.
 */
enum class AccountBrand {
    WEB_DE, GMX, MAIL_COM, ONE_AND_ONE, UNKNOWN
}
