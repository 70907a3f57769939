package com.meltarix.portal.android.mail.emig.di

import javax.inject.Scope

/**
 * Scope of the domains module's graph (EmigDomainsInjectionComponent).
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class EmigDomainsScope
