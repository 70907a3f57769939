/*
 * Builds AccountSettingsViewModel from the injected request manager and connectivity wrapper, and
 * throws for any other requested class.
 */
package com.meltarix.portal.ui.preferences.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.ui.post.PostAviseRequestManager

import dagger.Reusable

import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

/**
 * Dagger may reuse one instance of this factory rather than creating a new one at each injection.
 */
@Reusable
class AccountSettingsViewModelFactory @Inject constructor(
    private val postAviseRequestManager: PostAviseRequestManager,
    private val connectivityManager: ConnectivityManagerWrapper
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModelIsAssignable = modelClass.isAssignableFrom(AccountSettingsViewModel::class.java)

        return if (viewModelIsAssignable) {
            // Dispatchers.IO becomes the view model's background context, so its network fetch and
            // account cleanup run off the main thread.
            AccountSettingsViewModel(postAviseRequestManager, connectivityManager, Dispatchers.IO) as T
        } else {
            throw IllegalArgumentException("Only AccountSettingsViewModel can be created by this factory")
        }
    }
}
