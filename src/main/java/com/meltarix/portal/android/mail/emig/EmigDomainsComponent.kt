/*
 * Single accessor through which callers reach the DomainRepo instance.
 */
package com.meltarix.portal.android.mail.emig

/**
 * What other modules take from the domains graph.
 */
interface EmigDomainsComponent {
    val domainRepo: DomainRepo
}
