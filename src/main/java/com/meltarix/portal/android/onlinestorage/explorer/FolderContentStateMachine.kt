/*
 * Tracks the loading state of one folder's contents and publishes it through LiveData.
 * setupContentState reads the current state, maps it together with the database result and a
 * failure flag to a new state, and sets the LiveData only when the new state differs from the old
 * one. The comparison runs on the injected dispatcher, and the value is then set back in the
 * caller's context, so callers should run on the main thread as MutableLiveData's value setter
 * requires.
 */
package com.meltarix.portal.android.onlinestorage.explorer

import androidx.lifecycle.MutableLiveData
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import timber.log.Timber
import javax.inject.Inject

class FolderContentStateMachine(private val computationalDispatcher: CoroutineDispatcher = Dispatchers.Default) {

    @Inject constructor() : this(Dispatchers.Default)

    val folderContent = MutableLiveData<FolderContentState>(FolderContentState.LOADING_FOLDER_1ST_TIME)

    suspend fun setupContentState(resourceListFromDB: List<Resource>?, failure: Boolean = false) = coroutineScope {
        // Assumes the LiveData still holds a state, as it does from construction on.
        val oldContentState = folderContent.value!!
        val newContentState = transformState(failure, oldContentState, resourceListFromDB)

        if (newContentStateDiffersOld(oldContentState, newContentState)) {
            folderContent.value = newContentState
            Timber.d("setupContentState value: $newContentState")
        }
    }

    private fun transformState(
        failure: Boolean,
        oldContentState: FolderContentState,
        resourceListFromDB: List<Resource>?
    ) = when {
        // Error with no data yields FAILURE unless content was already shown; FAILURE persists
        // while data stays null. Example: old DONE, failure true, list null falls to else and
        // keeps DONE.
        failure && oldContentState !is FolderContentState.DONE && resourceListFromDB == null
        || oldContentState is FolderContentState.FAILURE && resourceListFromDB == null -> FolderContentState.FAILURE
        !failure && resourceListFromDB == null -> FolderContentState.LOADING_FOLDER_1ST_TIME
        resourceListFromDB != null -> FolderContentState.DONE(resourceListFromDB)
        else -> oldContentState
    }

    internal suspend fun newContentStateDiffersOld(oldContentState: FolderContentState, newContentState: FolderContentState): Boolean {
        return withContext(computationalDispatcher) {
            newContentState != oldContentState
        }
    }

    /**
     * Returns null unless the current state is DONE.
     */
    fun getCurrentFolderContent() = (folderContent.value as? FolderContentState.DONE)?.resources
}
