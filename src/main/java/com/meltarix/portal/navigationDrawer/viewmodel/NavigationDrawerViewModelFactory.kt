/*
 * Creates NavigationDrawerViewModel with a SavedStateHandle tied to the given owner and default
 * arguments, plus dependencies field-injected from the application component. Injection runs in
 * the init block, so every lateinit field is set before create can be reached. The context also
 * supplies a new ObserverProvider and the default SharedPreferences on each create call, and
 * background work is given Dispatchers.IO.
 */
package com.meltarix.portal.navigationDrawer.viewmodel

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import androidx.savedstate.SavedStateRegistryOwner

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.update.InAppUpdateHelper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.manager.UpsellingConfigBlock
import com.meltarix.portal.navigationDrawer.repo.NavigationDrawerRepo
import com.meltarix.portal.service.PersistentCommandEnqueuer
import com.meltarix.portal.ui.maillist.viewmodel.ObserverProvider
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers

class NavigationDrawerViewModelFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var navigationDrawerRepo: NavigationDrawerRepo

    @Inject
    lateinit var payMailManager: PayMailManager

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var smartInboxPermissionStore: SmartInboxPermissionStore

    @Inject
    lateinit var commandEnquirer: PersistentCommandEnqueuer

    @Inject
    lateinit var upSellingConfigBlock: UpsellingConfigBlock

    @Inject
    lateinit var inAppUpdateHelper: InAppUpdateHelper

    init {
        // Without this call, reading any lateinit field in create would throw
        // UninitializedPropertyAccessException.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    /**
     * key and modelClass are ignored. The result is always a NavigationDrawerViewModel, cast
     * unchecked to T. The handle is supplied by AbstractSavedStateViewModelFactory and holds state
     * saved through the owner's SavedStateRegistry together with defaultArgs.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        return NavigationDrawerViewModel(
            handle,
            ObserverProvider(context),
            smartInboxPermissionStore,
            Dispatchers.IO,
            navigationDrawerRepo,
            payMailManager,
            featureManager,
            upSellingConfigBlock,
            preferences,
            PreferenceManager.getDefaultSharedPreferences(
                context
            ),
            commandEnquirer,
            inAppUpdateHelper
        ) as T
    }
}
