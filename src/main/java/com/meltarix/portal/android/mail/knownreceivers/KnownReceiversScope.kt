package com.meltarix.portal.android.mail.knownreceivers

import javax.inject.Scope

/**
 * Scope of the known receivers module's graph (KnownReceiversInjectionComponent).
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class KnownReceiversScope
