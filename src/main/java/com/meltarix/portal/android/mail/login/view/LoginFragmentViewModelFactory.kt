/*
 * Builds LoginFragmentViewModel instances for ViewModelProvider, with the injected tracker and
 * login module adapter and IdleDispatchers.IO as the dispatcher for its login coroutines. Each
 * create call makes a new instance, and a request for any other class throws
 * IllegalArgumentException.
 */
package com.meltarix.portal.android.mail.login.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.android.mail.login.LoginModuleAdapter
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.coroutine.IdleDispatchers
import javax.inject.Inject

class LoginFragmentViewModelFactory @Inject constructor(
    private val tracker: Tracker,
    private val loginModuleAdapter: LoginModuleAdapter
) :
    ViewModelProvider.Factory {

    /**
     * isAssignableFrom also accepts any supertype of LoginFragmentViewModel, such as ViewModel
     * itself; the cast to T is unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (modelClass.isAssignableFrom(LoginFragmentViewModel::class.java)) {
            LoginFragmentViewModel(tracker, loginModuleAdapter, IdleDispatchers.IO) as T
        } else {
            throw IllegalArgumentException("Only AboutPreferencesViewModel can be created by this factory")
        }
}
