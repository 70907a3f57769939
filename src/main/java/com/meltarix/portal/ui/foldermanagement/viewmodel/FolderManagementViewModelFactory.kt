/*
 * Builds FolderManagementViewModel for a ViewModelProvider from the injected repo, persister,
 * preferences and tracker, adding Dispatchers.IO and an ObserverProvider made from the stored
 * context.
 */
package com.meltarix.portal.ui.foldermanagement.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.ui.foldermanagement.FolderManagementRepo
import com.meltarix.portal.ui.maillist.viewmodel.ObserverProvider
import com.meltarix.portal.ui.utils.FolderListPersister

import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

class FolderManagementViewModelFactory @Inject constructor(
    private val folderManagementRepo: FolderManagementRepo,
    private val context: Context,
    private val folderListPersister: FolderListPersister,
    private val preferences: Preferences,
    private val tracker: Tracker
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true for FolderManagementViewModel itself or any of its supertypes,
        // so asking for either gets this view model; any other class falls through to the
        // exception.
        if (modelClass.isAssignableFrom(FolderManagementViewModel::class.java)) {
            return FolderManagementViewModel(
                folderManagementRepo,
                Dispatchers.IO,
                folderListPersister,
                preferences,
                tracker,
                ObserverProvider(context)
            ) as T
        }
        throw IllegalArgumentException("Only FolderManagementViewModel can be created by this factory")
    }
}
