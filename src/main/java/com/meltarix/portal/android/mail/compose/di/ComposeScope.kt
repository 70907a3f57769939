package com.meltarix.portal.android.mail.compose.di

import javax.inject.Scope

/**
 * Scope of the compose module's graph (ComposeInjectionComponent).
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ComposeScope
