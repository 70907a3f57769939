package com.meltarix.portal.android.mail.tracking

import javax.inject.Scope

/**
 * Scope of the tracking module's graph (TrackingInjectionComponent).
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class TrackingScope
