/*
 * Dagger component for the compose scope, built from ComposeInjectionModule; its inject methods
 * fill the injected members of the compose activity, the view model factory and the leave-draft
 * dialog.
 */
package com.meltarix.portal.android.mail.compose.di

import com.meltarix.portal.android.mail.compose.ComposeActivityCompose
import com.meltarix.portal.android.mail.compose.ComposeViewModelFactory
import com.meltarix.portal.android.mail.compose.ui.dialog.LeaveDraftDialogFragment

import dagger.Component

@ComposeScope
@Component(modules = [ComposeInjectionModule::class])
interface ComposeInjectionComponent : ComposeComponent {
    fun inject(composeActivityCompose: ComposeActivityCompose)
    fun inject(composeViewModelFactory: ComposeViewModelFactory)
    fun inject(leaveDraftDialogFragment: LeaveDraftDialogFragment)
}
