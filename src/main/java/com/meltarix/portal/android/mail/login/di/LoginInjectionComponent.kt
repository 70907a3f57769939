/*
 * Declares the Dagger component for the login scope. It is built from LoginInjectionModule and
 * gives members-injection entry points for the login, registration and wizard screens. Each inject
 * call fills that object's @Inject fields from the module's bindings. For example,
 * RegistrationActivity calls it at the start of onCreate, before it first reads mailAdapter or
 * headerProvider.
 */
package com.meltarix.portal.android.mail.login.di

import com.meltarix.portal.android.mail.login.LoginScope
import com.meltarix.portal.android.mail.login.registration.RegistrationActivity
import com.meltarix.portal.android.mail.login.view.LoginActivity
import com.meltarix.portal.android.mail.login.view.LoginFragment
import com.meltarix.portal.android.mail.login.view.wizard.CalDavWizardStep
import com.meltarix.portal.android.mail.login.view.wizard.CardDavWizardStep
import com.meltarix.portal.android.mail.login.view.wizard.LoginWizardActivity
import com.meltarix.portal.android.mail.login.view.wizard.NewsPushWizardStep

import dagger.Component

@LoginScope
@Component(modules = [LoginInjectionModule::class])
interface LoginInjectionComponent : LoginComponent {
    /**
     * The overloads differ only by parameter type, so the caller's static type chooses which
     * generated injector runs.
     */
    fun inject(loginActivity: LoginActivity)
    fun inject(loginFragment: LoginFragment)
    fun inject(registrationActivity: RegistrationActivity)
    fun inject(loginWizardActivity: LoginWizardActivity)
    fun inject(newsPushWizardStep: NewsPushWizardStep)
    fun inject(calDavWizardStep: CalDavWizardStep)
    fun inject(cardDavWizardStep: CardDavWizardStep)
}
