/*
 * Creates LoginWizardViewModel with its injected tracker, adapter, modules helper and context, and
 * refuses to create any other view model class.
 */
package com.meltarix.portal.android.mail.login.view.wizard

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.android.mail.login.LoginModuleAdapter
import com.meltarix.portal.android.mail.tracking.Tracker
import javax.inject.Inject

class LoginWizardViewModelFactory @Inject constructor(
    private val tracker: Tracker,
    private val loginModuleAdapter: LoginModuleAdapter,
    private val loginWizardModulesHelper: LoginWizardModulesHelper,
    private val context: Context
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This check passes for LoginWizardViewModel or one of its supertypes, such as ViewModel,
        // so the cast below matches the requested type. Any other class throws
        // IllegalArgumentException.
        require(modelClass.isAssignableFrom(LoginWizardViewModel::class.java)) { "Only LoginWizardViewModel can be created by this factory" }

        return LoginWizardViewModel(
            context = context, tracker = tracker, loginModuleAdapter = loginModuleAdapter,
            loginWizardModulesHelper = loginWizardModulesHelper
        ) as T
    }
}
