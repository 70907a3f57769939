/*
 * Dagger component scoped with EmigDomainsScope, so its scoped bindings exist once per component
 * instance.
 */
package com.meltarix.portal.android.mail.emig.di

import com.meltarix.portal.android.mail.emig.EmigDomainsComponent
import com.meltarix.portal.android.mail.emig.EmigDomainsModuleAdapter
import dagger.Component

@EmigDomainsScope
@Component(modules = [(EmigDomainsInjectionModule::class)])
internal interface EmigDomainsInjectionComponent : EmigDomainsComponent {


    val emigDomainsModuleAdapter: EmigDomainsModuleAdapter

}
