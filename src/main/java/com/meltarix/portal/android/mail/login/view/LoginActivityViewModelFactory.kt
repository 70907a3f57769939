/*
 * Builds LoginActivityViewModel from the injected tracker, adapter and preferences, always passing
 * Dispatchers.IO as the background dispatcher.
 */
package com.meltarix.portal.android.mail.login.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.mail.login.LoginModuleAdapter
import com.meltarix.portal.android.mail.login.LoginModulePreferences
import com.meltarix.portal.android.mail.tracking.ReachTracker
import kotlinx.coroutines.Dispatchers

class LoginActivityViewModelFactory(
        private val reachTracker: ReachTracker,
        private val loginModuleAdapter: LoginModuleAdapter,
        private val loginModulePreferences: LoginModulePreferences
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel itself; any other requested
        // class is rejected with IllegalArgumentException.
        if (!modelClass.isAssignableFrom(LoginActivityViewModel::class.java)) {
            throw IllegalArgumentException("Only AboutPreferencesViewModel can be created by this factory")
        }
        // The unchecked cast holds because the check above admits only classes that a
        // LoginActivityViewModel can be assigned to.
        @Suppress("UNCHECKED_CAST")
        return LoginActivityViewModel(
             reachTracker,
             loginModuleAdapter,
             Dispatchers.IO,
             loginModulePreferences
        ) as T
    }
}
