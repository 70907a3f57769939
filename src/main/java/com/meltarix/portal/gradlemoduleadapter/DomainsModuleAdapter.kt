/*
 * Supplies the domains module with the two trusted-domain service addresses. They are read from
 * the app's string resources on every call, so the module itself never touches those resources.
 */
package com.meltarix.portal.gradlemoduleadapter

import android.content.Context
import com.meltarix.portal.android.mail.emig.EmigDomainsModuleAdapter
import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * The mail app's addresses of the trusted-domain service for the domains module.
 */
class DomainsModuleAdapter @Inject constructor(private val context: Context) : EmigDomainsModuleAdapter {

    override fun getTopTrustedDomainsUri(): String = context.getString(R.string.emig_top_trusted_domains_url)

    override fun getCheckForTrustedDomainUri(): String = context.getString(R.string.emig_check_trusted_domain_url)
}
