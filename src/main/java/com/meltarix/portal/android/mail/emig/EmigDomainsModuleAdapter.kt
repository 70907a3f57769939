package com.meltarix.portal.android.mail.emig

/**
 * What the app hands the domains module: the addresses of the trusted-domain service.
 */
interface EmigDomainsModuleAdapter {

    /**
     * Base address of the list of top trusted domains; the count is appended as a path segment.
     */
    fun getTopTrustedDomainsUri(): String

    /**
     * Base address of the single-address check; the address is appended as a path segment.
     */
    fun getCheckForTrustedDomainUri(): String
}
