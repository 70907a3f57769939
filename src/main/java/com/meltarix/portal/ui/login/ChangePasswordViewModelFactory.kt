/*
 * Supplies ChangePasswordViewModel to a ViewModelProvider, passing along the six dependencies the
 * factory was built with. create returns a new view model whenever the requested class can hold a
 * ChangePasswordViewModel, and throws IllegalArgumentException for any other class.
 */
package com.meltarix.portal.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler
import com.meltarix.portal.core.restmail.sync.MailSyncer
import com.meltarix.portal.trackingcrashes.CrashManager

class ChangePasswordViewModelFactory(
        private val preferences: Preferences,
        private val rxCommandExecutor: RxCommandExecutor,
        private val authorizationCodeGrantHandler: AuthorizationCodeGrantHandler,
        private val mailSyncer: MailSyncer,
        private val changePasswordCommandProvider: ChangePasswordCommandProvider,
        private val crashManager: CrashManager) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts ChangePasswordViewModel and its supertypes such as ViewModel
        // itself. Any unrelated view model class falls through to the exception.
        if (modelClass.isAssignableFrom(ChangePasswordViewModel::class.java)) {
            // T is erased at runtime, so the cast is unchecked. The assignability test above is
            // what makes it hold.
            @Suppress("UNCHECKED_CAST")
            return ChangePasswordViewModel(preferences, rxCommandExecutor, authorizationCodeGrantHandler,
                mailSyncer, changePasswordCommandProvider, crashManager) as T
        }

        throw IllegalArgumentException("Only MyOrdersViewModel can be created by this factory")
    }
}
