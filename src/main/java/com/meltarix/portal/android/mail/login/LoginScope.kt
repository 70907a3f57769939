package com.meltarix.portal.android.mail.login

import javax.inject.Scope

/**
 * Scope of the login module's graph (LoginInjectionComponent).
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class LoginScope
