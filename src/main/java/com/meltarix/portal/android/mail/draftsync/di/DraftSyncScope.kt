/*
 * Scope annotation: a binding marked with it exists once per DraftSyncInjectionComponent.
 */
package com.meltarix.portal.android.mail.draftsync.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class DraftSyncScope
