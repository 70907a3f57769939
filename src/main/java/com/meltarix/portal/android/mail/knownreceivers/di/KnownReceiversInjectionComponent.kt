/*
 * Dagger component for the known receivers graph, built from KnownReceiversInjectionModule;
 * besides the repo it inherits, it hands out the module adapter.
 */
package com.meltarix.portal.android.mail.knownreceivers.di

import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversComponent
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModuleAdapter
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversScope
import dagger.Component

/**
 * Shares KnownReceiversScope with KnownReceiversRepo and the database, so each lives once per component.
 */
@KnownReceiversScope
@Component(modules = [(KnownReceiversInjectionModule::class)])
interface KnownReceiversInjectionComponent : KnownReceiversComponent {

    /**
     * Comes from the module on each request and is not cached.
     */
    val knownReceiversModuleAdapter: KnownReceiversModuleAdapter
}
