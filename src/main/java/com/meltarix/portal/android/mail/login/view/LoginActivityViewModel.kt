/*
 * Holds login screen state read through LoginModuleAdapter: the screenshot policy, whether any
 * account exists, background config download and adapter-gated reach tracking.
 */
package com.meltarix.portal.android.mail.login.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.android.mail.login.LoginModuleAdapter
import com.meltarix.portal.android.mail.login.LoginModulePreferences
import com.meltarix.portal.android.mail.tracking.ReachTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class LoginActivityViewModel(
    private var reachTracker: ReachTracker? = null,
    private val loginModuleAdapter: LoginModuleAdapter,
    private val backgroundDispatcher: CoroutineContext = Dispatchers.IO,
    val loginPreferences: LoginModulePreferences
) : ViewModel() {

    fun isScreenshotEnabled() = loginModuleAdapter.isScreenshotEnabled()

    /**
     * Evaluated once at construction, so it keeps its value across configuration changes even if
     * accounts are added later.
     */
    val isUserLoggedIn: Boolean = loginModuleAdapter.accountListSize() > 0

    fun downloadCocosConfigs() {
        // Launched in viewModelScope, so the download is cancelled when the ViewModel is cleared.
        viewModelScope.launch(backgroundDispatcher) {
            loginModuleAdapter.downloadCocosConfigs()
        }
    }

    fun stopReachTracking() {
        // Does nothing when the adapter disables reach tracking or no tracker was given.
        if (loginModuleAdapter.useReachTracking())
            reachTracker?.onActivityStop()
    }

    fun startReachTracking() {
        if (loginModuleAdapter.useReachTracking())
            reachTracker?.onActivityStart()
    }
}
